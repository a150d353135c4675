/*
 * When playback ends, the row the adapter marks as playing is reset if there is one. The adapter's
 * player is then released and cleared, and its playing index is set to -1, so a later play finds
 * no player and no active row.
 */
package app.audio;

import android.media.MediaPlayer;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioFileAdapter adapter;

    public AudioCompletionListener(AudioFileAdapter audioFileAdapter) {
        this.adapter = audioFileAdapter;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        AudioFileAdapter audioFileAdapter = this.adapter;
        AudioFileAdapter.AudioViewHolder audioViewHolder = audioFileAdapter.currentHolder;
        if (audioViewHolder != null) {
            audioFileAdapter.resetViewHolder(audioViewHolder);
        }
        // The release goes through the adapter's field, not the callback argument, so that field
        // must still hold the finishing player here.
        audioFileAdapter.mediaPlayer.release();
        audioFileAdapter.mediaPlayer = null;
        audioFileAdapter.playingIndex = -1;
    }
}
