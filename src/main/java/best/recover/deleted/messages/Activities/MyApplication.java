package best.recover.deleted.messages.Activities;

import android.app.Application;

public class MyApplication extends Application {

    /**
     * Static handle to the application. It is null until onCreate runs.
     */
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


}
