/*
 * Lists voice note files as RecyclerView rows that can each be played, scrubbed and
 * multi-selected, with a date header above the first note of each day. One MediaPlayer is shared
 * by the whole list: a play tap on another row releases it and creates a new one for that file,
 * while playingPosition and playingHolder name the active row. updateProgress syncs the active
 * row's seek bar, labels and play icon with the player and, while it plays, keeps a single
 * ProgressUpdater repeating every 100 ms on the seek bar's queue. Selection is tracked in
 * selectedItems and selectedPositions so rebinding restores each row's look.
 */
package app.audio;

import android.app.Activity;
import android.graphics.Color;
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

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.R;

import analytics.Analytics;
import app.recovery.InterstitialAds;
import app.recovery.DateUtils;
import app.messages.MediaFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class VoiceMessageAdapter extends RecyclerView.Adapter {

    /**
     * Kept by reference; indexes into it are the adapter positions used throughout.
     */
    public final ArrayList<MediaFile> messages;
    public SelectionViewModel viewModel;
    public MenuItem payMenuItem;
    public MenuItem deleteMenuItem;
    public MenuItem actionMenuItem;
    public MenuItem secondaryMenuItem;
    /**
     * The one player for the list; null until a note starts and again between releasing the old
     * player and creating the next.
     */
    public MediaPlayer mediaPlayer;
    public File directory;
    public String filePath;
    /**
     * NO_POSITION when nothing is loaded; compared with both the bind position and a holder's
     * adapter position.
     */
    public int playingPosition = RecyclerView.NO_POSITION;
    /**
     * Rebinding the playing position points this at the new holder, so the progress display
     * follows the row across recycling.
     */
    public VoiceViewHolder playingHolder;
    /**
     * One instance is posted and removed everywhere, because removeCallbacks only cancels posts of
     * that same Runnable.
     */
    public final ProgressUpdater progressUpdater;
    public int duration;
    public int currentPosition;
    public Activity activity;
    public boolean selectionMode = false;
    public ArrayList selectedItems = new ArrayList<>();
   public SparseBooleanArray selectedPositions=new SparseBooleanArray();
    public RelativeLayout parentLayout;

    public VoiceMessageAdapter(FragmentActivity activity, RelativeLayout parentLayout, File directory, ArrayList messages) {
        this.messages = messages;
        this.progressUpdater = new ProgressUpdater();
        this.activity = activity;
        this.directory = directory;
        this.mediaPlayer=null;
        this.parentLayout=parentLayout;
    }
  public  static  void toggleSelection(VoiceMessageAdapter adapter,VoiceViewHolder holder, ActionMode mode)
  {
adapter.toggleSelection(holder,mode);
  }

    /**
     * Same visibility-as-state rule as the chat list. Selecting dims the row's select and bubble
     * backgrounds to alpha 128 of 255, about half opacity; deselecting restores them and finishes
     * the given ActionMode on any deselection, even if other notes stay selected.
     */
    public void toggleSelection(VoiceViewHolder holder,ActionMode mode) {

        try {
            MediaFile message = messages.get(holder.getAdapterPosition());
            if (holder.checkIcon.getVisibility() == View.GONE) {
                holder.checkIcon.setVisibility(View.VISIBLE);
                Drawable alpha1 = activity.getResources().getDrawable(R.drawable.ic_voice_select);
                alpha1.setAlpha(128);
                holder.mainLayout.setBackgroundDrawable(alpha1);
                Drawable alpha = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
                alpha.setAlpha(128);
                holder.childLayout.setBackgroundDrawable(alpha);
                selectedItems.add(message);
                holder.arrowImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dark_rounded_corner_voice_bg));
                selectedPositions.put(holder.getAdapterPosition(),true);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
                holder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
                selectedItems.remove(message);
                Drawable alpha = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
                holder.childLayout.setBackgroundDrawable(alpha);
                Drawable alpha1 = activity.getResources().getDrawable(R.drawable.rounded_corner_voice_bg);
                holder.arrowImage.setBackgroundDrawable(alpha1);
                selectedPositions.delete(holder.getAdapterPosition());
                if(mode!=null) {
                    mode.finish();
                }
            }
            if (viewModel != null) {
                viewModel.updateCount(String.valueOf(selectedItems.size()));
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Splits milliseconds into hours, minutes left after whole hours and seconds left after whole
     * minutes: 3,725,000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, so
     * 01:02:05. Locale.ROOT keeps the digits ASCII whatever the device language.
     */
    public String formatDuration(int duration) {
        return String.format(
                Locale.ROOT,
                "%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(
                        TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(
                        TimeUnit.MILLISECONDS.toMinutes(duration)
                )
        );
    }

    /**
     * Returns the playing row and the player to their start state, paused so that a tap on the row
     * plays it again; all errors are swallowed.
     */
    public void resetPlayback() {
        try {
            if (playingHolder != null) {
                playingHolder.seekBar.setProgress(0);
                playingHolder.seekBar.setEnabled(false);
                playingHolder.elapsedText.setText(formatDuration(0));
                playingHolder.playButton.setImageResource(R.drawable.ic_icon_play);
            }
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                mediaPlayer.seekTo(0);
            }
        } catch (Exception e) {
        }
    }
    /**
     * Used for rows that are not playing: stops the updater posted on this seek bar and shows the
     * idle state; unlike resetPlayback it leaves the elapsed label and the player alone.
     */
    public void resetHolder(VoiceViewHolder holder) {
        holder.seekBar.removeCallbacks(progressUpdater);
        holder.seekBar.setEnabled(false);
        holder.seekBar.setProgress(0);
        holder.playButton.setImageResource(R.drawable.ic_icon_play);
    }


    /**
     * Expects playingPosition, playingHolder and mediaPlayer to be set; if any is missing the
     * exception is printed and the row keeps its previous display.
     */
    public void updateProgress() {
        try {
            String filePath = directory + "/" + messages.get(playingPosition).fileName;
            Uri fileUri = Uri.parse(filePath);

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int metadataDuration = -1;
            try {
                retriever.setDataSource(activity, fileUri);
                metadataDuration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (Exception e) {
            }
            retriever.release();
            duration = metadataDuration;

            // The seek bar maximum and the duration label use the player's own getDuration value.
            duration = mediaPlayer.getDuration();
            currentPosition = mediaPlayer.getCurrentPosition();
            playingHolder.seekBar.setMax(duration);
            playingHolder.seekBar.setProgress(currentPosition);
            playingHolder.durationText.setText(formatDuration(duration));
            playingHolder.seekBar.setEnabled(true);

            if (mediaPlayer.isPlaying()) {
                // A reported position at or past the end is shown as 00:00:00.
                if (currentPosition >= duration) {
                    currentPosition = 0;
                }
                playingHolder.elapsedText.setText(formatDuration(currentPosition));
                // Keeps the updater running only while the player plays; the else branch removes
                // it so a paused note stops refreshing.
                playingHolder.seekBar.postDelayed(progressUpdater, 100);
                playingHolder.playButton.setImageResource(R.drawable.ic_icon_pause);
            } else {
                playingHolder.seekBar.removeCallbacks(progressUpdater);
                playingHolder.playButton.setImageResource(R.drawable.ic_icon_play);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VoiceViewHolder voiceViewHolder = (VoiceViewHolder) holder;
        MediaFile Msg = messages.get(holder.getAdapterPosition());
        // Re-pointing playingHolder here means the updater, which always reads playingHolder,
        // draws on the holder now showing the playing note.
        if (position == playingPosition) {
            playingHolder = voiceViewHolder;
            updateProgress();
        } else {
            // If it is not the playing Msg, reset the SeekBar and play button
            resetHolder(voiceViewHolder);
        }
        boolean shouldDisplayDate = false;

        // A date header shows on the first row and wherever a row's date differs from the previous
        // row's. A parse failure leaves the header hidden.
        if (position != 0) {
            // Dates are parsed with this pattern in the default locale and time zone, and only day
            // of month, month and year are compared, so two notes at different times of the same
            // day share one header.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy MMM,dd hh:mm ss a");

            try {
                Date current = sdf.parse(messages.get(position).date);
                Date previous = sdf.parse(messages.get(position - 1).date);

                // Compare dates only
                if (current.getDate() != previous.getDate() || current.getMonth() != previous.getMonth()
                        || current.getYear() != previous.getYear()) {
                    shouldDisplayDate = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            shouldDisplayDate = true;
        }

        if (shouldDisplayDate) {
            voiceViewHolder.groupDateContainer.setVisibility(View.VISIBLE);
            // The header shows DateUtils.formatDate of the row's raw date string.
            voiceViewHolder.groupDateText.setText(DateUtils.formatDate(messages.get(position).date));

        } else {
            voiceViewHolder.groupDateContainer.setVisibility(View.GONE);
        }


        // Same look as toggleSelection's selected branch, reapplied because holders are recycled.
        if (selectedPositions.get(holder.getAdapterPosition(), false)) {

            voiceViewHolder.checkIcon.setVisibility(View.VISIBLE);
            Drawable alpha1 = activity.getResources().getDrawable(R.drawable.ic_voice_select);
            alpha1.setAlpha(128);
            voiceViewHolder.mainLayout.setBackgroundDrawable(alpha1);
            Drawable alpha = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
            alpha.setAlpha(128);
            voiceViewHolder.childLayout.setBackgroundDrawable(alpha);
            voiceViewHolder.arrowImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.dark_rounded_corner_voice_bg));
        } else {

            voiceViewHolder.checkIcon.setVisibility(View.GONE);
            voiceViewHolder.mainLayout.setBackgroundColor(Color.TRANSPARENT);
            Drawable alpha = activity.getResources().getDrawable(R.drawable.voice_layout_bg);
            voiceViewHolder.childLayout.setBackgroundDrawable(alpha);
            Drawable alpha1 = activity.getResources().getDrawable(R.drawable.rounded_corner_voice_bg);
            voiceViewHolder.arrowImage.setBackgroundDrawable(alpha1);

        }
        // Set last, so for the playing row the stored duration string replaces the label
        // updateProgress just wrote.
        voiceViewHolder.durationText.setText(Msg.duration);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.messege_show_item_voice_resive_layout, parent, false);
        try {
            // Activity-scoped view model fetched for each new row; a failure is printed and the
            // previous value kept.
            viewModel = ViewModelProviders.of((FragmentActivity) activity).get(SelectionViewModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VoiceViewHolder holder = new VoiceViewHolder(itemView);
        holder.itemView.setOnLongClickListener(new VoiceNoteLongClickListener(this,holder));
        // Whole-row taps and long presses go to separate listener classes; the play button has its
        // own handler in the holder.
        holder.itemView.setOnClickListener(new VoiceNoteItemClickListener(this,holder));

        return holder;
    }


    /**
     * Reposts itself every 100 ms while both playingHolder and mediaPlayer are set; it stops when
     * either becomes null, when an exception occurs, or when removeCallbacks cancels it.
     */
    public final class ProgressUpdater implements Runnable {
        @Override
        public void run() {

            if (playingHolder != null && mediaPlayer != null) {
                try {

                    playingHolder.seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    playingHolder.elapsedText.setText(formatDuration(mediaPlayer.getCurrentPosition()));

                    playingHolder.seekBar.postDelayed(this, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }


   /**
    * Inner class: its listeners read and replace the adapter's shared player and playing state.
    */
   public final class VoiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        public ImageView playButton;
        public TextView elapsedText;
        public SeekBar seekBar;
        public TextView durationText, checkIcon;
        public RelativeLayout groupDateContainer;
        public TextView groupDateText;
        public RelativeLayout mainLayout;
        public RelativeLayout childLayout;
        public ImageView arrowImage;

        public VoiceViewHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.btPlay);
            playButton.setOnClickListener(this);
            seekBar = itemView.findViewById(R.id.seekBar);
            durationText = itemView.findViewById(R.id.textDuration);
            elapsedText = itemView.findViewById(R.id.textElapsed);
            checkIcon = itemView.findViewById(R.id.check_icon);
            mainLayout = itemView.findViewById(R.id.layoutmain);
            childLayout = itemView.findViewById(R.id.layoutChild);
            arrowImage = itemView.findViewById(R.id.test_arrow);
            groupDateText = itemView.findViewById(R.id.msgs_group_date);
            groupDateContainer = itemView.findViewById(R.id.msgs_group_date_container);
            seekBar.setOnSeekBarChangeListener(this);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores changes made by setProgress from the updater and updateProgress, so only a
            // drag moves the player and the display never seeks itself.
            if (fromUser) {
                mediaPlayer.seekTo(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.btPlay) {
                // Tapping the already loaded row only pauses or resumes the same player.
                if (getAdapterPosition() == playingPosition) {
                    // The clicked play button belongs to the current playing Msg
                    // Toggle play/pause
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                        //analytics event
                        Analytics.logEvent("VOICE_PAUSE");

                        mediaPlayer.pause();
                    } else {

                        Analytics.logEvent("VOICE_RESUME");
                        if (mediaPlayer != null) mediaPlayer.start();
                    }
                    // Refreshes the icon and starts or stops the updater to match the new state.
                    if (mediaPlayer != null) updateProgress();
                } else {
                    // Switching rows tears down the old session first, even when this tap ends up
                    // showing an ad.
                    if (mediaPlayer != null) {
                        // Reset the previously playing Msg's SeekBar and play button
                        if (playingHolder != null) {
                            resetHolder(playingHolder);
                        }
                        // The shared player is released before a new one replaces it, and no row
                        // is left marked as playing.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        playingPosition = RecyclerView.NO_POSITION;
                    }
                    long actionCount = InterstitialAds.incrementActionCount(activity);
                    // Every lowAdWaitCount-th play tap shows an interstitial instead of playing.
                    // On that tap the note does not start.
                    if (actionCount % InterstitialAds.lowAdWaitCount == 0) {
                        MainActivity.hideAdLoader();
                        // NullCallable gives the ad helper a callback that does nothing, so
                        // nothing starts from the ad's callback.
                        InterstitialAds.showInterstitial(activity, true, "VN_Play", new NullCallable());
                    } else {

                        // Start playing the new voice Msg
                        playingPosition = getAdapterPosition();
                        playingHolder = this;

                        //analytics event
                        Analytics.logEvent("VOICE_PLAY");

                        // The path is the adapter's directory plus the note's fileName, joined
                        // with a slash.
                        MediaFile Msg = messages.get(playingPosition);
                        if (Msg != null) {
                            filePath = directory + "/" + messages.get(playingPosition).fileName;
                            File file = new File(filePath);// Build the file URI
                            // MediaPlayer.create returns null if the file cannot be opened and
                            // prepared; then nothing plays, playingPosition still names this row,
                            // and updateProgress is skipped.
                            mediaPlayer = MediaPlayer.create(activity, Uri.parse(String.valueOf(file)));
                            if (mediaPlayer != null) {
                                // Attached before start, so this note's completion is reported to
                                // a VoiceNoteCompletionListener holding this adapter.
                                mediaPlayer.setOnCompletionListener(new VoiceNoteCompletionListener(VoiceMessageAdapter.this));
                                mediaPlayer.start();
                            }
                        }
                        if (mediaPlayer != null) updateProgress();
                    }
                }
            }
        }

    }
}
