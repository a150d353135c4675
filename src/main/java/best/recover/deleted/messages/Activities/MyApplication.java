package best.recover.deleted.messages.Activities;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

/**
 * The application. WorkManager initialises itself on first use with this default configuration.
 */
public class MyApplication extends Application implements Configuration.Provider {

    /**
     * Static handle to the application. It is null until onCreate runs.
     */
    public static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }


    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }
}
