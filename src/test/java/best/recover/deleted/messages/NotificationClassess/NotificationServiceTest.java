/*
 * Feeds hand-built StatusBarNotifications into NotificationService and checks the rows it writes
 * to the chat database, the local "Msg" broadcasts it sends and the alert it raises. Each test
 * starts from Messenger.install, which drops the previous test's database and broadcast
 * singletons, before it creates the service and subscribes to "Msg". The service stores lines in
 * the background, so every check polls the dao through Await instead of reading it right after a
 * post.
 */
package best.recover.deleted.messages.NotificationClassess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;
import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;
import testing.Await;
import testing.Messenger;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private Context app;
    private NotificationService service;
    private ChatDao dao;
    /**
     * Holds the "name" extra of every "Msg" broadcast received since this test began.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @Before
    public void startService() {
        app = RuntimeEnvironment.getApplication();
        // Must run before the service, the dao and the receiver are created, because it clears
        // ChatDatabase.instance and LocalBroadcastManager's singleton; otherwise they would attach
        // to the last test's instances.
        Messenger.install();
        service = Robolectric.buildService(NotificationService.class).create().get();
        dao = ChatDatabase.getInstance(app).dao;
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("name"));
            }
        }, new IntentFilter("Msg"));
    }

    /**
     * Posts one notification as package pkg would. A null title leaves the content title unset,
     * and withIcon false leaves no large icon; the service must skip both cases.
     */
    private void post(String pkg, String title, String text, boolean withIcon) {
        Notification.Builder builder = new Notification.Builder(app, "chats").setSmallIcon(android.R.drawable.sym_def_app_icon).setContentText(text);
        if (title != null) builder.setContentTitle(title);
        if (withIcon) builder.setLargeIcon(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // Every post uses id 1, no tag, uid and pid 0, the current user and post time 0, so only
        // the package and the notification differ between calls.
        service.onNotificationPosted(new StatusBarNotification(pkg, pkg, 1, null, 0, 0, builder.build(), Process.myUserHandle(), null, 0));
    }

    /**
     * Counts the stored rows for a chat name within one messenger package, the pair the dao keys
     * chats by.
     */
    private int rows(String name, String type) {
        return dao.getMessages(name, type).size();
    }

    @Test
    public void chatLinesAreStoredOnceWithTheirSender() {
        post("com.whatsapp", "Alice", "hello", true);
        // The first line must be stored before the same line is posted again, so the duplicate
        // check sees a row instead of racing the first insert.
        Await.until(() -> rows("Alice", "com.whatsapp") == 1);
        post("com.whatsapp", "Alice", "hello", true);
        // A group title such as "Team (3 messages): Sam" is stored under chat Team with the sender
        // prefixed, "Sam: meeting at 5". The business package keeps its own Team chat.
        post("com.whatsapp", "Team (3 messages): Sam", "meeting at 5", true);
        post("com.whatsapp.w4b", "Team: Sam", "invoice", true);
        // A count suffix with no sender, "Bob (2 messages)", is cut to Bob, and the text is stored
        // without a prefix.
        post("com.whatsapp", "Bob (2 messages)", "see you", true);
        post("com.whatsapp", "You", "mine", true);
        post("com.whatsapp", null, "no title", true);
        post("com.whatsapp", "Carol", "no avatar", false);
        post("com.whatsapp", "Dave", "Missed voice call", true);
        post("com.other.app", "Eve", "elsewhere", true);
        // Waits only for rows that should appear. settle then gives the posts that must be skipped
        // 300 ms to show that they add nothing.
        Await.until(() -> rows("Team", "com.whatsapp") == 1 && rows("Team", "com.whatsapp.w4b") == 1 && rows("Bob", "com.whatsapp") == 1);
        Await.settle();

        Message alice = dao.getLatestMessage("Alice", "com.whatsapp");
        assertEquals("hello", alice.message);
        assertFalse(alice.read);
        assertFalse(alice.isDeleted);
        assertTrue(alice.image.length > 0);
        assertEquals(1, rows("Alice", "com.whatsapp"));
        assertEquals("Sam: meeting at 5", dao.getLatestMessage("Team", "com.whatsapp").message);
        assertEquals("Sam: invoice", dao.getLatestMessage("Team", "com.whatsapp.w4b").message);
        assertEquals("see you", dao.getLatestMessage("Bob", "com.whatsapp").message);
        // Own lines (You), a notification with no avatar (Carol), a call notice (Dave) and another
        // app (Eve) must leave no row under either package.
        for (String ignored : new String[]{"You", "Carol", "Dave", "Eve"}) {
            assertEquals(0, rows(ignored, "com.whatsapp") + rows(ignored, "com.other.app"));
        }
        assertTrue(broadcasts.contains("Alice"));
        assertTrue(broadcasts.contains("Team"));
    }

    @Test
    public void aDeletionNoticeFlagsTheLatestLineAndOpensThatChat() {
        post("com.whatsapp", "Alice", "first", true);
        Await.until(() -> rows("Alice", "com.whatsapp") == 1);
        post("com.whatsapp", "Alice", "second", true);
        // Each line is awaited before the next is posted, so both rows exist in order before the
        // notice arrives and "second" is the latest.
        Await.until(() -> rows("Alice", "com.whatsapp") == 2);

        post("com.whatsapp", "Alice", "This message was deleted", true);
        Await.until(() -> dao.getLatestMessage("Alice", "com.whatsapp").isDeleted);

        assertEquals(2, rows("Alice", "com.whatsapp"));
        assertEquals("second", dao.getLatestMessage("Alice", "com.whatsapp").message);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service's alert is looked up by id 1. Its title keeps a trailing space, and its text
        // is the flagged line, "second".
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Alice has deleted a message ", shadowOf(shown).getContentTitle());
        assertEquals("second", shadowOf(shown).getContentText());
        // The saved intent behind the content PendingIntent must open ShowAllMessagesActivity,
        // with the chat name as title and its package as type.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ShowAllMessagesActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Alice", open.getStringExtra("title"));
        assertEquals("com.whatsapp", open.getStringExtra("type"));
    }
}
