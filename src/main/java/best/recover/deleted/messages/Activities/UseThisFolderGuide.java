/*
 * Shows the folder guide layout. Its button calls finish(), which sets no result and returns to
 * whichever screen started this activity.
 */
package best.recover.deleted.messages.Activities;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import best.recover.deleted.messages.R;

public class UseThisFolderGuide extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_this_folder_guide);
        Button continueB = findViewById(R.id.btn);
        continueB.setOnClickListener(v -> finish());

    }
}
