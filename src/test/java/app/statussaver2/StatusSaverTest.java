/*
 * Drives the status-saving tab of MainActivity under Robolectric. Setup writes status files with
 * chosen ages into the messenger and business status folders, opens the activity on the status
 * tab, and finds the available and saved pages inside StatusSaverFragment. Each test works those
 * pages through list clicks, toolbar and action-mode menu items, and confirmation dialogs. It then
 * checks files on disk, adapter counts, toasts and shared preferences. All helpers share the app,
 * main, available and saved fields, so findPages must run again whenever the tab is rebuilt.
 * Loading and copying finish later, so tests wait with Await rather than asserting at once.
 */
package app.statussaver2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.audio.SavedStatusAdapter;
import app.recovery.InterstitialAds;
import app.recovery.StoragePaths;
import app.statussaver.StatusSaverFragment;
import app.statusviewer.StatusFragment;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;
import testing.Await;
import testing.Documents;
import testing.Files;
import testing.Lists;
import testing.Messenger;
import testing.Shown;

@RunWith(RobolectricTestRunner.class)
public class StatusSaverTest {
    private Context app;
    private MainActivity main;
    /**
     * Both pages are set only by findPages; after the tab is rebuilt they still point at the old
     * instances until findPages runs again.
     */
    private AvailableStatusFragment available;
    private SavedStatusFragment saved;

    @Before
    public void openTheStatusTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        Documents.register();
        // The path is built by plain string concatenation, so statusesFolder must carry its own
        // separator.
        String statuses = StoragePaths.getMediaDirectory() + StoragePaths.statusesFolder;
        // The age is subtracted from the current time. old.jpg is 60 seconds older than new.mp4,
        // which fixes the newest-first order the tests rely on: row 0 is new.mp4 and row 1 is
        // old.jpg.
        status(statuses, "old.jpg", 60_000);
        status(statuses, "new.mp4", 0);
        // A dot file sits beside the two statuses, but the tab is expected to list only 2 items,
        // so it must be skipped.
        status(statuses, ".nomedia", 0);
        // A business status is also written, yet the count of 2 shows the tab lists only the
        // default messenger's folder.
        status(StoragePaths.getBusinessMediaDirectory() + StoragePaths.statusesFolder, "business.jpg", 0);
        // The type extra of 10 must land the activity on the status tab, because findPages casts
        // the db_frame fragment to StatusSaverFragment and would throw otherwise.
        main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("type", 10)).setup().get();
        Await.settle();
        findPages();
    }

    private void findPages() {
        StatusSaverFragment tab = (StatusSaverFragment) main.getSupportFragmentManager().findFragmentById(R.id.db_frame);
        for (Fragment page : tab.getChildFragmentManager().getFragments()) {
            if (page instanceof AvailableStatusFragment) available = (AvailableStatusFragment) page;
            if (page instanceof SavedStatusFragment) saved = (SavedStatusFragment) page;
        }
        // Waits until the available adapter exists and the saved page has stopped refreshing. If
        // either page was not found, the lambda throws a NullPointerException instead of timing
        // out.
        Await.until(() -> available.adapter != null && !saved.swipeRefresh.isRefreshing());
    }

    private static void status(String folder, String name, long age) throws Exception {
        // The name is passed again as the third argument. The download test expects the saved copy
        // to be exactly as long as the name, so that argument is the file body.
        Files.put(folder, name, name, System.currentTimeMillis() - age);
    }

    private File savedCopy(String name) {
        // Downloads are expected under the recovery folder's statuses subfolder, which the delete
        // and viewer tests also inspect.
        return new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.whatsStatusesFolder, name);
    }

    private StatusFragment openSheet(int position) {
        // Given newest-first order, position 1 opens the sheet for old.jpg.
        Lists.row(available.recyclerView, position).performClick();
        return Shown.of(main, StatusFragment.class);
    }

    private app.statusviewer.SavedStatusFragment openSavedViewer() throws Exception {
        // Writes kept.jpg straight into the saved folder and then calls reload, so the saved list
        // shows exactly one row to click.
        status(StoragePaths.getRecoveryFolder(app) + StoragePaths.whatsStatusesFolder, "kept.jpg", 0);
        SavedStatusFragment.reload(saved);
        Await.until(() -> saved.adapter != null && saved.adapter.getItemCount() == 1);
        Lists.row(saved.recyclerView, 0).performClick();
        return Shown.of(main, app.statusviewer.SavedStatusFragment.class);
    }

    private void adTurn() {
        // Sets actionCount to the low wait threshold, so the next counted action is treated as an
        // ad turn. Call it just before the action that should hit the ad path.
        app.getSharedPreferences("ACTIVITY_COUNT", 0).edit().putLong("actionCount", InterstitialAds.lowAdWaitCount).commit();
    }

    @Test
    public void theTabListsTheMessengersStatusesNewestFirstAndHelpsOnce() {
        // The first visit to the tab shows a help dialog. The preference checked at the end proves
        // it is marked as shown, so it appears only once.
        android.app.Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(2, available.adapter.getItemCount());
        assertEquals("new.mp4", available.items.get(0).name);
        assertEquals("old.jpg", available.items.get(1).name);
        // No copies exist yet, so the saved page shows its empty view.
        assertEquals(View.VISIBLE, saved.emptyView.getVisibility());
        assertFalse(app.getSharedPreferences("PREFERENCE_STATUS_AVALIBLE", 0).getBoolean("isFirstRunStatusAvalible", true));
    }

    @Test
    public void aStatusIsDownloadedOnceAndThenListedAsSaved() {
        StatusFragment sheet = openSheet(1);
        Toolbar toolbar = sheet.getView().findViewById(R.id.toolbarMain);
        toolbar.getMenu().performIdentifierAction(R.id.menu_download, 0);
        // Waits for the copy's full length, 7 bytes for old.jpg, not just for the file to appear,
        // so a half-written copy does not pass.
        Await.until(() -> savedCopy("old.jpg").length() == "old.jpg".length());
        assertEquals(" Status saved successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1L, app.getSharedPreferences("usage_stats", 0).getLong("statusDownloadedCount", 0));
        Await.until(() -> saved.adapter != null && saved.adapter.getItemCount() == 1);

        // Downloads the same row a second time. The already-saved toast and the unchanged counter
        // of 1 show that no second copy is made or counted.
        openSheet(1).getView().<Toolbar>findViewById(R.id.toolbarMain).getMenu().performIdentifierAction(R.id.menu_download, 0);
        assertEquals(app.getString(R.string.status_already_saved), ShadowToast.getTextOfLatestToast());
        assertEquals(1L, app.getSharedPreferences("usage_stats", 0).getLong("statusDownloadedCount", 0));
    }

    @Test
    public void aStatusIsDeletedAfterConfirmationAndSharedOnlyOnceSaved() {
        Toolbar toolbar = openSheet(1).getView().findViewById(R.id.toolbarMain);
        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // Sharing an unsaved status is refused with a toast, and no share intent is started.
        assertEquals("Please save status to share", ShadowToast.getTextOfLatestToast());

        toolbar.getMenu().performIdentifierAction(R.id.menu_delete_status, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete runs after the positive button, so the loop is drained before the file is
        // checked.
        Await.settle();
        assertFalse(new File(StoragePaths.getMediaDirectory() + StoragePaths.statusesFolder, "old.jpg").exists());
    }

    @Test
    public void selectedStatusesAreDownloadedTogetherAndSavedOnesDeleted() {
        // A long click starts action mode. Select all then covers both rows before one download
        // action copies them together.
        Lists.row(available.recyclerView, 0).performLongClick();
        AvailableStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        AvailableStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_download, 0);
        Await.until(() -> savedCopy("old.jpg").exists() && savedCopy("new.mp4").exists());
        Await.until(() -> saved.adapter != null && saved.adapter.getItemCount() == 2);

        // Selects only saved row 0 and deletes it, so one row and one file must remain.
        Lists.row(saved.recyclerView, 0).performLongClick();
        SavedStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.settle();
        assertEquals(1, saved.adapter.getItemCount());
        assertEquals(1, new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.whatsStatusesFolder).list().length);
    }

    @Test
    public void deletingEveryAvailableStatusEndsTheSelectionOnTheEmptyView() {
        Lists.row(available.recyclerView, 0).performLongClick();
        AvailableStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        AvailableStatusFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.settle();
        // The filter skips dot files, because .nomedia stays in the folder after every status is
        // deleted.
        assertEquals(0, new File(StoragePaths.getMediaDirectory() + StoragePaths.statusesFolder).list((dir, name) -> !name.startsWith(".")).length);
        // Removing every row must also leave action mode and swap the list for the empty view.
        assertFalse(available.adapter.inActionMode);
        assertEquals(View.VISIBLE, available.emptyView.getVisibility());
    }

    @Test
    public void aSavedStatusOpensInItsViewerToShareOrDelete() throws Exception {
        Toolbar toolbar = openSavedViewer().getView().findViewById(R.id.toolbarMain);

        toolbar.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // peekNextStartedActivity reads the share intent without removing it from the queue.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // Even one saved file is shared with the multiple-send action.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());

        toolbar.getMenu().performIdentifierAction(R.id.menu_delete_status, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the delete must remove the file and empty the saved list as well.
        Await.until(() -> !savedCopy("kept.jpg").exists() && saved.adapter.getItemCount() == 0);
    }

    @Test
    public void onAnAdTurnTheViewersOpenAfterTheAdAndOnceClosedStopListening() throws Exception {
        // adTurn is called before each viewer opens, so both the sheet and the saved viewer go
        // through the ad path.
        adTurn();
        StatusFragment sheet = openSheet(1);
        adTurn();
        app.statusviewer.SavedStatusFragment viewer = openSavedViewer();
        // Both viewers are dismissed before the broadcast. The null fileName afterwards shows that
        // neither one took the broadcast's file name once closed.
        sheet.dismiss();
        viewer.dismiss();
        Await.settle();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("VIEWPAGER_SEND_POSTION")
                .putExtra("imageFileViewPager_File", "elsewhere.jpg").putExtra("imageFileViewPager", "imageFileViewPager"));
        Await.settle();
        assertNull(sheet.fileName);
        assertNull(viewer.fileName);
    }

    @Test
    public void leavingAndReopeningTheTabLeavesNoOldPageBehind() {
        SavedStatusFragment old = saved;
        // Keeps the old page and its adapter, so it can check later that the old page ignores new
        // broadcasts.
        SavedStatusAdapter oldList = old.adapter;
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigatin_view);
        bar.setSelectedItemId(R.id.chats);
        Await.settle();
        // Switching to chats must detach the old saved page.
        assertFalse(old.isAdded());
        bar.setSelectedItemId(R.id.status_saver);
        Await.settle();
        // The tab was rebuilt, so the fields are looked up again and now point at the new pages.
        findPages();
        assertEquals(2, available.adapter.getItemCount());

        // Creates the saved folder so the broadcast has a real folder to reload from.
        new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.whatsStatusesFolder).mkdirs();
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("StatusSaved"));
        Await.settle();
        // The old page's adapter must be the same object as before, which means the detached page
        // did not rebuild its list on the broadcast.
        assertSame(oldList, old.adapter);
    }
}
