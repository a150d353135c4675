/*
 * Robolectric tests of the media tab. MainActivity is opened as if from a deletion notice carrying
 * a "type", and that value picks the pager page: 0 images, 1 videos, 2 voice notes, 3 audio, 4
 * documents. Setup writes 2 KB files into the recovery folders with chosen modification times. It
 * also registers a 30-second duration for each playable file, so the audio pages can read lengths
 * and the shadow players can prepare.
 */
package app.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import app.audio.AudioFileAdapter;
import app.recover.media.ActionModeCache;
import app.recover.media.AudioFragment;
import app.recover.media.DocumentFragment;
import app.recover.media.ImageFragment;
import app.recover.media.VideoFragment;
import app.recovery.InterstitialAds;
import app.recovery.StoragePaths;
import app.viewer.MediaOptionsDialog;
import app.viewer.VideoPagerAdapter;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;
import testing.Await;
import testing.Lists;
import testing.Messenger;
import testing.Shown;
import testing.Started;

@RunWith(RobolectricTestRunner.class)
public class MediaTabTest {
    private Context app;
    private long now;

    @Before
    public void recoverSomeMedia() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        now = System.currentTimeMillis();
        // The two normal images are 60 s apart in age, which gives a fixed newest-first order.
        recover(StoragePaths.recoveredImagesFolder, "IMG-old.jpg", now - 60_000);
        recover(StoragePaths.recoveredImagesFolder, "IMG-new.jpg", now);
        // Select-all below finds only two images, so this business copy is not on the normal
        // images page.
        recover(StoragePaths.recoveredBusinessImagesFolder, "IMG-business.jpg", now);
        recover(StoragePaths.recoveredVideosFolder, "VID-1.mp4", now);
        recover(StoragePaths.recoveredDocumentsFolder, "report.pdf", now);
        File audio = recover(StoragePaths.recoveredAudioFolder, "song.mp3", now);
        // ShadowMediaPlayer plays only data sources that have registered media info.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(audio.getPath())), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        // The audio page reads each file's length through its descriptor.
        DataSource.setFileDescriptorTransform((fd, offset) -> openedPath(fd));
        ShadowMediaMetadataRetriever.addMetadata(audio.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
    }

    /**
     * Reads the descriptor's private int through reflection, then resolves the /proc/self/fd link
     * for that number back to the file path. This lets the registered path-based info match. Any
     * failure turns into an AssertionError, so a broken lookup fails the test instead of playing
     * nothing.
     */
    private static String openedPath(FileDescriptor fd) {
        try {
            Field number = FileDescriptor.class.getDeclaredField("fd");
            number.setAccessible(true);
            return Files.readSymbolicLink(Paths.get("/proc/self/fd/" + number.getInt(fd))).toString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private File recover(String folder, String name, long modified) throws Exception {
        // Every recovered file holds 2048 bytes of "x".
        return testing.Files.put(StoragePaths.getRecoveryFolder(app) + folder, name, "x".repeat(2048), modified);
    }

    private MediaFragment open(int type) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("fromNotification", true).putExtra("type", type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        Started.next(main);
        return (MediaFragment) main.getSupportFragmentManager().findFragmentById(R.id.db_frame);
    }

    private Fragment page(MediaFragment media, int position) {
        // Without smooth scrolling, the page switch is immediate, so getItem returns the page that
        // is now current.
        media.viewPager.setCurrentItem(position, false);
        return media.pagerAdapter.getItem(position);
    }

    @Test
    public void theMediaTabOpensAtTheNotifiedTypeAndListsNewestFirst() {
        MediaFragment media = open(1);
        // Type 1 opens the pager on the videos page.
        assertEquals(1, media.viewPager.getCurrentItem());
        VideoFragment videos = (VideoFragment) media.pagerAdapter.getItem(1);
        Await.until(() -> videos.adapter != null);
        assertEquals(1, videos.adapter.getItemCount());

        ImageFragment images = (ImageFragment) page(media, 0);
        Await.until(() -> images.adapter != null);
        assertEquals("IMG-new.jpg", images.adapter.items.get(0).name);
        assertEquals("IMG-old.jpg", images.adapter.items.get(1).name);
        assertEquals(View.GONE, images.emptyView.getVisibility());

        // The only document is removed before its page loads, so the page must show its empty
        // view.
        new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.recoveredDocumentsFolder, "report.pdf").delete();
        DocumentFragment documents = (DocumentFragment) page(media, 4);
        Await.until(() -> !documents.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, documents.emptyView.getVisibility());
    }

    private void actionCount(long count) {
        // commit() writes synchronously, so the very next click reads the new count.
        app.getSharedPreferences("ACTIVITY_COUNT", 0).edit().putLong("actionCount", count).commit();
    }

    @Test
    public void itemsOpenInTheViewerTheDocumentAppOrTheirRow() {
        MediaFragment media = open(0);
        ImageFragment images = (ImageFragment) media.pagerAdapter.getItem(0);
        Await.until(() -> images.adapter != null);
        // Row 1 is the older image, so the viewer opens on page 1.
        Lists.row(images.recyclerView, 1).findViewById(R.id.MaterialCardView).performClick();
        MediaOptionsDialog viewer = Shown.of(media.getActivity(), MediaOptionsDialog.class);
        ViewPager pages = viewer.getView().findViewById(R.id.mediaPager);
        assertEquals(1, pages.getCurrentItem());
        List<String> selected = new ArrayList<>();
        // Every page change in the viewer broadcasts the current file. Moving to 0 and back to 1
        // records the new image, then the old one.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                selected.add(new File(intent.getStringExtra("imageFileViewPager_File")).getName());
            }
        }, new IntentFilter("VIEWPAGER_SEND_POSTION"));
        pages.setCurrentItem(0, false);
        pages.setCurrentItem(1, false);
        Await.settle();
        assertEquals(List.of("IMG-new.jpg", "IMG-old.jpg"), selected);
        viewer.dismiss();

        VideoFragment videos = (VideoFragment) page(media, 1);
        Await.until(() -> videos.adapter != null);
        // The counter is set to the ad wait count, and the tap still opens the viewer, now with a
        // VideoPagerAdapter.
        actionCount(InterstitialAds.lowAdWaitCount);
        Lists.row(videos.recyclerView, 0).performClick();
        assertTrue(Shown.of(media.getActivity(), MediaOptionsDialog.class).getView().<ViewPager>findViewById(R.id.mediaPager).getAdapter() instanceof VideoPagerAdapter);

        DocumentFragment documents = (DocumentFragment) page(media, 4);
        Await.until(() -> documents.adapter != null);
        Lists.row(documents.recyclerView, 0).performClick();
        Intent view = shadowOf(media.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The document goes out through the app's content provider, with the spaces in the folder
        // names encoded as %20.
        assertEquals("content://best.recover.deleted.messages.provider/recovered/WhatsApp%20Recovery/Recovered%20WA%20Documents/report.pdf", view.getData().toString());

        AudioFragment audio = (AudioFragment) page(media, 3);
        Await.until(() -> audio.adapter != null);
        Lists.row(audio.recyclerView, 0).findViewById(R.id.btPlay).performClick();
        AudioFileAdapter player = audio.adapter;
        assertTrue(player.mediaPlayer.isPlaying());
        page(media, 2);
        Await.settle();
        // Moving to another page stops the audio page's player.
        assertFalse(player.mediaPlayer.isPlaying());
    }

    @Test
    public void selectedImagesAreSharedOrDeletedAfterConfirmation() {
        MediaFragment media = open(0);
        ImageFragment images = (ImageFragment) media.pagerAdapter.getItem(0);
        Await.until(() -> images.adapter != null);
        Lists.row(images.recyclerView, 0).findViewById(R.id.MaterialCardView).performLongClick();
        ImageFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_select_all, 0);
        // Select-all takes both images on the page.
        assertEquals(2, images.adapter.selectedItems.size());

        ImageFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_share, 0);
        // The share intent is read from the application, not from the activity.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> files = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, files.size());
        // Shared files are content URIs, not file paths.
        assertEquals("content", files.get(0).getScheme());
        Await.settle();

        Lists.row(images.recyclerView, 1).findViewById(R.id.MaterialCardView).performLongClick();
        ImageFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Await.settle();
        assertTrue(new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.recoveredImagesFolder, "IMG-old.jpg").exists());
        Lists.row(images.recyclerView, 1).findViewById(R.id.MaterialCardView).performLongClick();
        ImageFragment.actionMode.getMenu().performIdentifierAction(R.id.menu_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.settle();
        assertFalse(new File(StoragePaths.getRecoveryFolder(app) + StoragePaths.recoveredImagesFolder, "IMG-old.jpg").exists());
        assertEquals(1, images.adapter.getItemCount());
    }

    private File playable(String folder, String name) throws Exception {
        File file = recover(folder, name, now);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(file.getPath())), new ShadowMediaPlayer.MediaInfo(30_000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "30000");
        return file;
    }

    /** Plays row 0, then row 1, then taps row 0 on an ad turn, row 1 again, and stops it from its reset broadcast. */
    private void playRowsOf(RecyclerView list, Supplier<MediaPlayer> player, String reset) {
        // A count of 1 is not an ad turn, so these taps play directly.
        actionCount(1);
        Lists.row(list, 0).findViewById(R.id.btPlay).performClick();
        MediaPlayer first = player.get();
        Lists.row(list, 1).findViewById(R.id.btPlay).performClick();
        // Tapping another row releases the first player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        actionCount(InterstitialAds.lowAdWaitCount);
        // Row 0 is tapped on an ad turn; the row 1 tap that follows must still end up playing.
        Lists.row(list, 0).findViewById(R.id.btPlay).performClick();
        Lists.row(list, 1).findViewById(R.id.btPlay).performClick();
        assertTrue(player.get().isPlaying());
        // The reset broadcast stops playback without any row being tapped.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent(reset));
        Await.settle();
        assertFalse(player.get().isPlaying());
        // After a stop, the same row starts playing again.
        Lists.row(list, 1).findViewById(R.id.btPlay).performClick();
        assertTrue(player.get().isPlaying());
    }

    @Test
    public void anotherRowReleasesThePlayerAndAfterAnAdTurnOrAStopTheRowPlaysAgain() throws Exception {
        // With song.mp3 from setup, the audio folder now holds two files, and the voice-notes
        // folder holds two.
        playable(StoragePaths.recoveredAudioFolder, "tune.mp3");
        playable(StoragePaths.recoveredVoiceNotesFolder, "PTT-1.opus");
        playable(StoragePaths.recoveredVoiceNotesFolder, "PTT-2.opus");
        // Players act on a call in a wrong state as a device does: they go to their error state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MediaFragment media = open(0);
        AudioFragment audio = (AudioFragment) page(media, 3);
        Await.until(() -> audio.adapter != null && audio.adapter.getItemCount() == 2);
        playRowsOf(audio.recyclerView, () -> audio.adapter.mediaPlayer, "RESET_AUDIOS");

        // Page 2, the voice-notes page, is an ActionModeCache with its own adapter and player.
        ActionModeCache voice = (ActionModeCache) page(media, 2);
        Await.until(() -> voice.adapter != null && voice.adapter.getItemCount() == 2);
        playRowsOf(voice.recyclerView, () -> voice.adapter.mediaPlayer, "RESET_VOICENOTES");
    }
}
