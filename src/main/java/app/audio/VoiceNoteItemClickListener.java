/*
 * Taps on a voice-note row toggle its selection through the adapter's static toggleSelection, with
 * no action mode, only while selectionMode is true; otherwise nothing happens.
 */
package app.audio;

import android.view.View;

public final class VoiceNoteItemClickListener implements View.OnClickListener {
    public final VoiceMessageAdapter adapter;
    public final VoiceMessageAdapter.VoiceViewHolder holder;

    public VoiceNoteItemClickListener(VoiceMessageAdapter voiceMessageAdapter, VoiceMessageAdapter.VoiceViewHolder voiceViewHolder) {
        this.adapter = voiceMessageAdapter;
        this.holder = voiceViewHolder;
    }

    @Override
    public final void onClick(View view) {
        VoiceMessageAdapter voiceMessageAdapter = this.adapter;
        if (voiceMessageAdapter.selectionMode) {
            VoiceMessageAdapter.toggleSelection(voiceMessageAdapter, this.holder, null);
        }
    }
}
