/*
 * Checks that NotificationHelper posts on its own channel under id 1 and that tapping the notice
 * starts the intent it was given, extras included.
 */
package app.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import best.recover.deleted.messages.Activities.UseThisFolderGuide;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    @Test
    public void postsOnItsChannelAndOpensTheGivenIntent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent target = new Intent(app, UseThisFolderGuide.class).putExtra("type", 2);

        NotificationHelper.showNotification(app, "Deleted Image Detected", "Tap to see it", target);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel exists afterwards, so showNotification creates it; the test never registers
        // it itself.
        assertNotNull(manager.getNotificationChannel("whatsapp-recover-deleted-messages051"));
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("whatsapp-recover-deleted-messages051", notification.getChannelId());
        assertEquals("Deleted Image Detected", shadowOf(notification).getContentTitle());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UseThisFolderGuide.class.getName(), opened.getComponent().getClassName());
        // The "type" value 2 comes back unchanged through the pending intent.
        assertEquals(2, opened.getIntExtra("type", -1));
    }
}
