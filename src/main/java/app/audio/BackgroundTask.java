package app.audio;

import android.net.Uri;
import android.view.ActionMode;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.e2_2;

import app.messages.MediaFile;
import app.recover.media.ImageDateComparator;
import app.recover.media.ImageFragment;
import app.recovery.InterstitialAds;

import best.recover.deleted.messages.Activities.ShowAllMessagesActivity;

import com.applovin.impl.sdk.utils.ImageViewUtils;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinBidTokenCollectionListener;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A single Runnable for several deferred actions. taskId fixes the runtime types of both
 * arguments, so a mismatched pair throws ClassCastException.
 */
public final class BackgroundTask implements Runnable {
    public final int taskId;
    public final Object argument;
    public final Object secondArgument;

    public BackgroundTask(int taskId, Object argument, Object secondArgument) {
        this.taskId = taskId;
        this.argument = argument;
        this.secondArgument = secondArgument;
    }

    // taskId selects which deferred action runs with the two stored arguments
    public void run() {
        switch (taskId) {
            // Ends the action mode first, then counts the action. The ad is shown only on
            // multiples of lowAdWaitCount; with 3, that means counts 3, 6, 9.
            case 0:
                final MessageDeleteRunnable deleteTask = (MessageDeleteRunnable) argument;
                ActionMode actionMode = (ActionMode) secondArgument;
                if (actionMode != null) {
                    deleteTask.getClass();
                    actionMode.finish();
                }
                if (InterstitialAds.incrementActionCount(deleteTask.outer3.outer2.outer1.outer0.context) % InterstitialAds.lowAdWaitCount == 0L) {
                    ShowAllMessagesActivity.adLoaderLayout.setVisibility(View.GONE);
                    InterstitialAds.showInterstitial(deleteTask.outer3.outer2.outer1.outer0.context, true, "Msg_Del", new AdCloseCallable());
                    return;
                }
                return;
            case 1:
                ImageFragment imageFragment = (ImageFragment) argument;
                File file = (File) secondArgument;
                ActionMode actionMode2 = ImageFragment.actionMode;
                imageFragment.getClass();
                // listFiles returns null for a non-directory or an unreadable path. That case is
                // handled like an empty folder.
                File[] files = file.listFiles();

                // Cleared before listing, so an empty or missing folder leaves no stale items.
                imageFragment.items.clear();

                if (files != null && files.length > 0) {
                    List<File> fileList = Arrays.asList(files);
                    try {
                        // If sorting fails, the files keep their listing order instead of being
                        // dropped.
                        Collections.sort(fileList, new ImageDateComparator());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    for (File f : fileList) {
                        String name = f.getName();
                        MediaFile mediaFile = new MediaFile(f, name, f.getAbsolutePath());
                        // Keeps only non-video files named .jpg, .jpeg or .png. The match is
                        // case-sensitive, so "A.JPG" is skipped.
                        if (!mediaFile.isVideo && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                            imageFragment.items.add(mediaFile);
                        }
                    }
                    // A different runnable is posted to the fragment's handler depending on
                    // whether any files were listed.
                    imageFragment.handler.post(new androidx.fragment.app.g_2(imageFragment, 2));
                } else {
                    imageFragment.handler.post(new e2_2(imageFragment, 2));
                }
                return;
            case 2:
                com.applovin.exoplayer2.d.g_2.a_2.e((com.applovin.exoplayer2.d.g_2.a_2) argument, (com.applovin.exoplayer2.d.g_2) secondArgument);
                return;
            case 3:
                com.applovin.exoplayer2.m.n_2.a_2.b((com.applovin.exoplayer2.m.n_2.a_2) argument, (String) secondArgument);
                return;
            case 4:
                com.applovin.impl.adview.activity.b.a_2.h((com.applovin.impl.adview.p_2) argument, (Runnable) secondArgument);
                return;
            case 5:
                com.applovin.impl.mediation.d.e_2.c((com.applovin.impl.mediation.d.e_2) argument, (MaxError) secondArgument);
                return;
            case 6:
                com.applovin.impl.sdk.o_2.b((com.applovin.impl.sdk.o_2) argument, (AppLovinBidTokenCollectionListener) secondArgument);
                return;
            case 7:
                final ImageView imageView = (ImageView) argument;
                ImageViewUtils.f((Uri) secondArgument, imageView);
                return;
            // Every taskId outside 0 to 7 lands here.
            default:
                com.applovin.impl.sdk.utils.l_2.J((AppLovinAdVideoPlaybackListener) argument, (AppLovinAd) secondArgument);
                return;
        }
    }
}
