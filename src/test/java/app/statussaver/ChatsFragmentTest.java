/*
 * Robolectric tests of the chats tab and chat screen over a real ChatDatabase. Setup stores two
 * Alice lines (the later one marked deleted), one Bob line and one Zed line under the business
 * package, then starts MainActivity and waits until both loads are done. They cover which chats
 * appear and in what order, reloading on the "Msg" broadcast, search, opening a chat and marking
 * it read, opening from a deletion notice, and confirmed deletion of selected chats.
 */
package app.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.audio.ChatListAdapter;
import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;
import best.recover.deleted.messages.R;
import testing.Await;
import testing.Messenger;

@RunWith(RobolectricTestRunner.class)
public class ChatsFragmentTest {
    private Context app;
    private ChatDao dao;
    private ActivityController<MainActivity> started;
    private MainActivity main;

    @Before
    public void storeChats() {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        dao = ChatDatabase.getInstance(app).dao;
        line("Alice", "first from Alice", "com.whatsapp", false);
        line("Bob", "hi from Bob", "com.whatsapp", false);
        line("Alice", "latest from Alice", "com.whatsapp", true);
        line("Zed", "business line", "com.whatsapp.w4b", false);
        // chatAdapter is static. Resetting it keeps the wait below from passing on an adapter left
        // by an earlier test.
        ChatsFragment.chatAdapter = null;
        started = Robolectric.buildActivity(MainActivity.class).setup();
        main = started.get();
        // Two chats, not three, because Zed's line belongs to the business package, which this tab
        // does not list.
        Await.until(() -> ChatsFragment.chatAdapter != null && ChatsFragment.chatAdapter.getItemCount() == 2);
        // onCreateView and onResume each start a load; both are done before a test goes on.
        Await.settle();
    }

    private void line(String chat, String text, String type, boolean deleted) {
        Message message = new Message();
        message.chatName = chat;
        message.message = text;
        // Every line has the same time string, so chat order cannot come from the time.
        message.time = "2026 Dec,14 09:30 00 AM";
        message.whatsappType = type;
        message.read = false;
        message.isDeleted = deleted;
        dao.insert(message);
    }

    private List<String> shownChats() {
        List<String> names = new ArrayList<>();
        for (Message chat : ChatsFragment.chatAdapter.chats) names.add(chat.chatName + ": " + chat.message);
        return names;
    }

    @Test
    public void chatsTabListsTheLatestLineOfEachChatAndReloads() {
        // Each chat shows only its latest line, so Alice appears with her deleted second line.
        assertEquals(List.of("Bob: hi from Bob", "Alice: latest from Alice"), shownChats());
        RecyclerView list = ChatsFragment.recyclerView;
        // The list is measured and laid out by hand, because child rows exist only after layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View top = list.getChildAt(0).getY() < list.getChildAt(1).getY() ? list.getChildAt(0) : list.getChildAt(1);
        // The row drawn highest shows Alice, although the adapter's list starts with Bob.
        assertEquals("Alice", ((TextView) top.findViewById(R.id.group_titile)).getText().toString());
        // The usage counter records how many chats the load found.
        assertEquals(2L, app.getSharedPreferences("usage_stats", 0).getLong("recChatsCount", 0));

        View bar = main.findViewById(R.id.notificationbar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // A single ACTION_DOWN is enough for the restart button to open the notification-listener
        // settings.
        main.findViewById(R.id.restart_btn).dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        line("Carol", "new line", "com.whatsapp", false);
        // A "Msg" broadcast makes the tab reload from the database, so Carol's new line appears as
        // a third chat.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg").putExtra("name", "Carol"));
        Await.until(() -> ChatsFragment.chatAdapter.getItemCount() == 3);
        assertTrue(shownChats().contains("Carol: new line"));

        main.<BottomNavigationView>findViewById(R.id.bottom_navigatin_view).setSelectedItemId(R.id.media);
        Await.settle();
        List<Message> left = ChatsFragment.chats;
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg").putExtra("name", "Carol"));
        Await.settle();
        // After switching to the media tab, the same broadcast leaves the static list object
        // untouched, so no reload ran.
        assertSame(left, ChatsFragment.chats);
    }

    @Test
    public void searchFiltersChatsByNameAndClosingRestoresThem() {
        MenuItem search = MainActivity.optionsMenu.findItem(R.id.menu_searchview);
        search.expandActionView();
        SearchView field = (SearchView) search.getActionView();

        // "ALI" matches Alice, so the filter ignores case and matches the chat name.
        field.setQuery("ALI", false);
        assertEquals(List.of("Alice: latest from Alice"), shownChats());
        field.setQuery("nobody", false);
        // With no match, the empty-search layout replaces the list.
        assertEquals(View.VISIBLE, ChatsFragment.emptySearchLayout.getVisibility());
        assertEquals(View.GONE, ChatsFragment.recyclerView.getVisibility());

        // Collapsing the search view brings back the full, unfiltered two chats.
        search.collapseActionView();
        assertEquals(2, ChatsFragment.chatAdapter.getItemCount());
        assertEquals(View.VISIBLE, ChatsFragment.recyclerView.getVisibility());
    }

    private View row(String chat) {
        RecyclerView list = ChatsFragment.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (((TextView) child.findViewById(R.id.group_titile)).getText().toString().equals(chat)) return child;
        }
        throw new AssertionError("no row " + chat);
    }

    @Test
    public void openingAChatShowsItsLinesAndMarksItRead() {
        row("Alice").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowAllMessagesActivity.class.getName(), open.getComponent().getClassName());

        // The chat screen is built from the exact intent the click started, so its extras carry
        // the chat to show.
        ShowAllMessagesActivity chat = Robolectric.buildActivity(ShowAllMessagesActivity.class, open).setup().get();
        Await.until(() -> chat.messageAdapter != null);
        assertEquals("Alice", ((TextView) chat.findViewById(R.id.messege_title)).getText().toString());
        RecyclerView lines = chat.findViewById(R.id.RVGroupItemMesseges);
        lines.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        lines.layout(0, 0, 1080, 1920);
        assertEquals(2, lines.getChildCount());
        assertEquals(View.GONE, lines.getChildAt(0).findViewById(R.id.messege_deleted).getVisibility());
        // Only the second line, the deleted one, shows the deleted marker.
        assertEquals(View.VISIBLE, lines.getChildAt(1).findViewById(R.id.messege_deleted).getVisibility());
        List<String> unread = new ArrayList<>();
        for (Message chatWithUnread : dao.getUnreadCounts("com.whatsapp")) unread.add(chatWithUnread.chatName);
        // After Alice's chat is opened, only Bob still has unread lines.
        assertEquals(List.of("Bob"), unread);
        assertTrue(dao.getLatestMessage("Alice", "com.whatsapp").read);

        chat.onBackPressed();
        // Back starts MainActivity rather than only finishing.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeletionNotificationOpensThatChat() {
        // A deletion notice supplies the chat title and package directly, so this opens Zed's
        // business chat with its single line.
        Intent fromNotification = new Intent(app, ShowAllMessagesActivity.class)
                .putExtra("fromNotification", true).putExtra("title", "Zed").putExtra("type", "com.whatsapp.w4b");
        ShowAllMessagesActivity chat = Robolectric.buildActivity(ShowAllMessagesActivity.class, fromNotification).setup().get();
        Await.until(() -> chat.messageAdapter != null);
        assertEquals(1, chat.messageAdapter.getItemCount());
        assertEquals("business line", chat.chatList.get(0).message);
    }

    @Test
    public void deletingSelectedChatsNeedsConfirmation() {
        // A long click starts selection mode on the current adapter.
        row("Bob").performLongClick();
        ChatListAdapter selecting = ChatsFragment.chatAdapter;
        line("Carol", "new line", "com.whatsapp", false);
        // This broadcast has no name extra but still reloads. The reload replaces the adapter, and
        // the old one leaves selection mode.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("Msg"));
        Await.until(() -> ChatsFragment.chatAdapter.getItemCount() == 3);
        assertFalse(selecting.inSelectionMode);

        row("Bob").performLongClick();
        ChatListAdapter beforeLeaving = ChatsFragment.chatAdapter;
        // A stop and restart of the activity also ends selection on the adapter that was showing.
        started.pause().stop().restart().start().resume();
        Await.settle();
        assertFalse(beforeLeaving.inSelectionMode);

        row("Bob").performLongClick();
        assertTrue(ChatsFragment.chatAdapter.inSelectionMode);

        ChatsFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling the confirmation keeps Bob's line.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.settle();
        assertEquals(1, dao.getMessages("Bob", "com.whatsapp").size());

        // Confirming deletes all of Bob's lines. Alice's two lines stay, and the list drops to two
        // chats.
        ChatsFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> dao.getMessages("Bob", "com.whatsapp").isEmpty());
        Await.until(() -> ChatsFragment.chatAdapter.getItemCount() == 2);
        assertEquals(List.of("Alice: latest from Alice", "Carol: new line"), shownChats());
        assertEquals(2, dao.getMessages("Alice", "com.whatsapp").size());
    }
}
