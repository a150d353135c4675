/*
 * Binds a list of audio files from one directory to recycler rows, plays one row at a time with a
 * shared MediaPlayer, and tracks a multi-row selection. A play tap on the current row pauses or
 * resumes it. A play tap on another row releases the old player, counts the action for
 * interstitial ads and then either shows an ad or starts a new player. updateProgress sizes the
 * seek bar and posts ProgressUpdater, which redraws the elapsed time every 100 ms. playingIndex
 * and currentHolder name the playing row for binding, updating and resetting, and the selection
 * highlight is redrawn from selectedPositions because row views are reused.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;
import app.messages.MediaFile;
import app.recovery.DateUtils;
import app.recovery.InterstitialAds;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Rows hold playback controls plus a selection highlight, and both must be restored on bind
 * because a holder can be reused for any position.
 */
public final class AudioFileAdapter extends RecyclerView.Adapter {
    /**
     * Each item's file path is built as this directory, a slash and the item's fileName.
     */
    public File directory;
    public Activity activity;
    public final ArrayList<MediaFile> items;
    /**
     * A single runnable instance, so removeCallbacks with it cancels the loop posted by
     * updateProgress or by the runnable itself.
     */
    public final ProgressUpdater progressUpdater;
    /**
     * Stays null until the first play, and is set back to null when another row takes over.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Adapter position of the row owning mediaPlayer; -1 means no row, which no position can
     * equal.
     */
    public int playingIndex = -1;
    /**
     * Both are milliseconds, because the seek bar's max and progress are set straight from them.
     */
    public int duration;
    public int position;
    /**
     * The holder that ProgressUpdater and updateProgress draw into; it must match playingIndex, or
     * progress lands on the wrong row.
     */
    public AudioViewHolder currentHolder;

    public String currentPath;

    public RelativeLayout rootLayout;

    public boolean selectionActive = false;
    /**
     * Holds MediaFile objects, while selectedPositions holds their positions; toggleSelection
     * changes both, so they stay the same size.
     */
    public ArrayList selectedItems = new ArrayList();
    public MenuItem selectMenuItem;
    public MenuItem deleteMenuItem;
    public SparseBooleanArray selectedPositions;

    public SelectionViewModel viewModel;

    /**
     * Flips one row between selected and unselected based on whether its check icon is showing, so
     * the icon's visibility is the row's selection state. The view model gets the new count as a
     * string after either branch, and any exception is only printed.
     */
    public static void toggleSelection(AudioFileAdapter adapter, final AudioViewHolder holder, final ActionMode mode) {
        try {
            MediaFile fileDetail = (MediaFile) adapter.items.get(holder.getAdapterPosition());
            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);

                Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.ic_voice_select);
                drawable.setAlpha(128);
                holder.mainLayout.setBackgroundDrawable(drawable);

                Drawable drawable1 = adapter.activity.getResources().getDrawable(R.drawable.voice_layout_bg);
                drawable1.setAlpha(128);
                holder.childLayout.setBackgroundDrawable(drawable1);

                adapter.selectedItems.add(fileDetail);

                holder.arrowIcon.setBackgroundDrawable(adapter.activity.getResources().getDrawable(R.drawable.dark_rounded_corner_voice_bg));

                // The position is recorded so onBindViewHolder can redraw this highlight after the
                // view is recycled.
                adapter.selectedPositions.put(holder.getAdapterPosition(), true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.mainLayout.setBackgroundColor(0);

                adapter.selectedItems.remove(fileDetail);

                Drawable drawable = adapter.activity.getResources().getDrawable(R.drawable.voice_layout_bg);
                holder.childLayout.setBackgroundDrawable(drawable);

                Drawable drawable2 = adapter.activity.getResources().getDrawable(R.drawable.rounded_corner_voice_bg);
                holder.arrowIcon.setBackgroundDrawable(drawable2);

                adapter.selectedPositions.delete(holder.getAdapterPosition());

                // Unselecting a row ends the action mode when one was passed in.
                if (mode != null) {
                    mode.finish();
                }
            }
            if(adapter.viewModel!=null)
                adapter.viewModel.updateCount(String.valueOf(adapter.selectedItems.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

        public RelativeLayout childLayout;
        public RelativeLayout dateContainer;
        public TextView dateText;
        public TextView checkIcon;
        public RelativeLayout mainLayout;
        public ImageView playButton;
        public SeekBar seekBar;
        public TextView durationText;
        public TextView elapsedText;
        public ImageView arrowIcon;

        public AudioViewHolder(View inflate) {
            super(inflate);
            this.playButton = (ImageView) inflate.findViewById(R.id.btPlay);
            this.playButton.setOnClickListener(this);
            this.seekBar = (SeekBar) inflate.findViewById(R.id.seekBar);
            this.durationText = (TextView) inflate.findViewById(R.id.textDuration);
            this.elapsedText = (TextView) inflate.findViewById(R.id.textElapsed);
            this.checkIcon = (TextView) inflate.findViewById(R.id.check_icon);
            mainLayout = (RelativeLayout) inflate.findViewById(R.id.layoutmain);
            childLayout = inflate.findViewById(R.id.layoutChild);
            arrowIcon = inflate.findViewById(R.id.test_arrow);
            dateContainer = inflate.findViewById(R.id.msgs_group_date_container);
            dateText = inflate.findViewById(R.id.msgs_group_date);
            seekBar.setOnSeekBarChangeListener(this);
        }

        /**
         * Only the play button is handled here; clicks on the row itself go to the listeners set
         * in onCreateViewHolder.
         */
        public final void onClick(View view) {
            if (view.getId() == R.id.btPlay) {
                // A tap on the row that already owns the player only pauses or resumes it.
                // updateProgress then swaps the icon and starts or stops the progress loop.
                if (getAdapterPosition() == AudioFileAdapter.this.playingIndex) {
                    if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
                        Analytics.logEvent("AUDIO_RESUME");
                        if (mediaPlayer != null)
                            mediaPlayer.start();
                    } else {
                        Analytics.logEvent("AUDIO_PAUSE");
                        mediaPlayer.pause();
                    }
                    if (mediaPlayer != null)
                        updateProgress();
                } else {
                    // Switching rows first frees the previous row's updater and icon, then releases
                    // the shared player, so no row is left marked as playing.
                    if (mediaPlayer != null) {
                        Analytics.logEvent("AUDIO_PLAY");
                        if (currentHolder != null)
                            resetViewHolder(currentHolder);
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingIndex = -1;
                    }

                    // The counter advances on every tap that moves playback to a different row.
                    long interVal = InterstitialAds.incrementActionCount(activity);

                    // Every n-th play shows an interstitial instead of starting playback
                    if ((interVal % InterstitialAds.lowAdWaitCount == 0)) {
                        MainActivity.hideAdLoader();
                        InterstitialAds.showInterstitial(activity, true, "Audio_Play", new EmptyCallable());
                    } else {

                        // The tapped row becomes current before the player is created, so
                        // currentHolder points at it even if create fails.
                        playingIndex = getAdapterPosition();
                        currentHolder = this;

                        MediaFile media = items.get(playingIndex);
                        if (media != null) {
                            currentPath = directory + "/" + media.fileName;
                            File fileOrDirectory = new File(currentPath);
                            // The URI is parsed from the plain file path. When MediaPlayer.create
                            // returns null, nothing plays and updateProgress is skipped.
                            mediaPlayer = MediaPlayer.create(activity, Uri.parse(String.valueOf(fileOrDirectory)));
                            if (mediaPlayer != null) {
                                // The completion listener receives the adapter rather than this
                                // holder, so it can act on whichever row is current.
                                mediaPlayer.setOnCompletionListener(new AudioCompletionListener(AudioFileAdapter.this));
                                mediaPlayer.start();
                            }
                        }
                        if (mediaPlayer != null)
                            updateProgress();
                    }
                }
            }
        }

        /**
         * Only user drags seek; setProgress calls from the progress loop also reach here but with
         * fromUser false. The value is milliseconds because the max was set to the duration.
         */
        public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            if (fromUser) {
                mediaPlayer.seekTo(i);
            }

        }

        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        public final void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Splits milliseconds into hours, leftover minutes and leftover seconds. For example 3723000
     * gives 1 hour, 62 - 60 = 2 minutes and 3723 - 3720 = 3 seconds, so "01:02:03". Locale.ROOT
     * keeps the digits ASCII.
     */
    public final String formatDuration(int i) {
        Locale locale = Locale.ROOT;
        Object[] objArr = new Object[3];
        objArr[0] = Long.valueOf(TimeUnit.MILLISECONDS.toHours((long) i));
        Object[] objArr2 = objArr;
        objArr2[1] = Long.valueOf(TimeUnit.MILLISECONDS.toMinutes((long) i) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours((long) i)));
        objArr2 = objArr;
        objArr2[2] = Long.valueOf(TimeUnit.MILLISECONDS.toSeconds((long) i) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) i)));
        return String.format(locale, "%02d:%02d:%02d", objArr2);
    }

    public final class ProgressUpdater implements Runnable {
        /**
         * Reposts itself every 100 ms while a current holder and player exist. The loop ends when
         * removeCallbacks is called or when either field is null at run time.
         */
        public final void run() {
            if (currentHolder != null && mediaPlayer != null) {
                try {
                    currentHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    currentHolder.elapsedText.setText(formatDuration(mediaPlayer.getCurrentPosition()));
                    currentHolder.seekBar.postDelayed(this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the current row to its idle look: progress zero, seek bar disabled, play icon. The
     * player is paused at its start, so a tap on that row plays it again.
     */
    public final void stopPlayback() {
        if (this.currentHolder != null) {
            this.currentHolder.seekBar.setProgress(0);
            this.currentHolder.seekBar.setEnabled(false);
            this.currentHolder.elapsedText.setText(formatDuration(0));
            this.currentHolder.playButton.setImageResource(R.drawable.ic_icon_play);
        }
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            this.mediaPlayer.seekTo(0);
        }
    }

    /**
     * Puts a row that is not playing into the idle look and cancels any progress loop posted on
     * its seek bar.
     */
    public final void resetViewHolder(AudioViewHolder holder) {
        holder.seekBar.removeCallbacks(progressUpdater);
        holder.seekBar.setEnabled(false);
        holder.seekBar.setProgress(0);
        holder.playButton.setImageResource(R.drawable.ic_icon_play);
    }

    /**
     * Reads the player's duration and position into the current row and enables seeking. While
     * playing, it shows the pause icon and posts the 100 ms loop; otherwise it cancels the loop
     * and shows the play icon. Exceptions, including a missing holder or player, are printed and
     * leave the row as it was.
     */
    public final void updateProgress() {
        try {
            Uri uri = Uri.parse(directory + "/" + items.get(playingIndex).fileName);
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(activity, uri);
                duration = Integer.parseInt(mediaMetadataRetriever.extractMetadata(9));
            } catch (Exception e) {
                duration = -1;
            }
            mediaMetadataRetriever.release();

            // The player's own duration is what sizes the seek bar.
            duration = mediaPlayer.getDuration();
            position = mediaPlayer.getCurrentPosition();
            currentHolder.seekBar.setMax(duration);
            currentHolder.seekBar.setProgress(position);
            currentHolder.durationText.setText(formatDuration(duration));
            currentHolder.seekBar.setEnabled(true);
            if (mediaPlayer.isPlaying()) {
                // A position at or past the end is shown as zero elapsed.
                if (position >= duration) {
                    position = 0;
                }
                currentHolder.elapsedText.setText(formatDuration(position));
                currentHolder.seekBar.postDelayed(progressUpdater, 100);
                currentHolder.playButton.setImageResource(R.drawable.ic_icon_pause);
                return;
            }
            currentHolder.seekBar.removeCallbacks(progressUpdater);
            currentHolder.playButton.setImageResource(R.drawable.ic_icon_play);
        }
        catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Selection starts empty and no file plays until a row's play button is tapped.
     */
    public AudioFileAdapter(FragmentActivity activity, RelativeLayout rootLayout, File path, ArrayList<MediaFile> files) {
        this.items = files;
        this.progressUpdater = new ProgressUpdater();
        this.activity = activity;
        this.directory = path;
        this.rootLayout = rootLayout;
        this.mediaPlayer = null;
        this.selectedPositions = new SparseBooleanArray();
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_file_layout_item, viewGroup, false);

        try {
            // The view model is scoped to the activity, so every row and every call here share one
            // instance. If lookup fails, viewModel stays null and toggleSelection skips the count
            // update.
            viewModel = ViewModelProviders.of((FragmentActivity) activity).get(SelectionViewModel.class);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        AudioViewHolder viewHolder = new AudioViewHolder(inflate);
        viewHolder.itemView.setOnLongClickListener(new AudioLongClickListener(this, viewHolder));
        viewHolder.itemView.setOnClickListener(new AudioItemClickListener(this, viewHolder));
        return viewHolder;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint({"RecyclerView"}) int i) {
        boolean shouldDisplayDate = false;
        AudioViewHolder holder = (AudioViewHolder) viewHolder;
        MediaFile media = items.get(holder.getAdapterPosition());
        // Only the row at playingIndex is re-linked as currentHolder and given live progress; any
        // other reused holder is reset so it cannot show another row's playback.
        if (i == playingIndex) {
            currentHolder = holder;
            updateProgress();
        } else {
            resetViewHolder(holder);
        }

        // Show the date header only when the day differs from the previous item
        if (i == 0) {
            shouldDisplayDate = true;
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a");
            try {
                Date currentItemDate = sdf.parse(items.get(i).date);
                Date previousItemDate = sdf.parse(items.get(i - 1).date);

                shouldDisplayDate = !(currentItemDate.getDate() == previousItemDate.getDate()
                        && currentItemDate.getMonth() == previousItemDate.getMonth()
                        && currentItemDate.getYear() == previousItemDate.getYear());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (shouldDisplayDate) {
            holder.dateContainer.setVisibility(View.VISIBLE);
            holder.dateText.setText(DateUtils.formatDate(items.get(i).date));
        } else {
            holder.dateContainer.setVisibility(View.GONE);
        }

        // Redraws the same highlight that toggleSelection applies, using the stored positions.
        if (selectedPositions.get(holder.getAdapterPosition(), false)) {
            holder.checkIcon.setVisibility(View.VISIBLE);

            Drawable drawable = activity.getResources().getDrawable(R.drawable.ic_voice_select);
            drawable.setAlpha(128);
            holder.mainLayout.setBackgroundDrawable(drawable);

            Drawable drawable1 = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
            drawable1.setAlpha(128);
            holder.childLayout.setBackgroundDrawable(drawable1);

            holder.arrowIcon.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dark_rounded_corner_voice_bg));
        } else {
            holder.checkIcon.setVisibility(View.GONE);

            holder.mainLayout.setBackgroundColor(0);

            Drawable drawable = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
            holder.childLayout.setBackgroundDrawable(drawable);

            Drawable drawable2 = activity.getResources().getDrawable(R.drawable.rounded_corner_voice_bg);
            holder.arrowIcon.setBackgroundDrawable(drawable2);
        }
        // The duration label first shows the item's stored duration text; updateProgress replaces
        // it with the player's value for the playing row.
        holder.durationText.setText(media.duration);
    }

    public final int getItemCount() {
        return this.items.size();
    }
}
