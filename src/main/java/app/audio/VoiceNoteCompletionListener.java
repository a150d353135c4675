/*
 * When a voice note finishes, the row recorded as playing is reset if set. The adapter's player is
 * then released and nulled, and playingPosition becomes -1, so no row or player is left marked as
 * active.
 */
package app.audio;

import android.media.MediaPlayer;

public final class VoiceNoteCompletionListener implements MediaPlayer.OnCompletionListener {
    public final VoiceMessageAdapter adapter;

    public VoiceNoteCompletionListener(VoiceMessageAdapter voiceMessageAdapter) {
        this.adapter = voiceMessageAdapter;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        VoiceMessageAdapter voiceMessageAdapter = this.adapter;
        VoiceMessageAdapter.VoiceViewHolder voiceViewHolder = voiceMessageAdapter.playingHolder;
        if (voiceViewHolder != null) {
            voiceMessageAdapter.resetHolder(voiceViewHolder);
        }
        // Release uses the adapter's field, so it must still point at the finishing player when
        // this runs.
        voiceMessageAdapter.mediaPlayer.release();
        voiceMessageAdapter.mediaPlayer = null;
        voiceMessageAdapter.playingPosition = -1;
    }
}
