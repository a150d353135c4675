/*
 * Short clicks on an audio row matter only while the adapter's selectionActive flag is set. The
 * row is then toggled through the adapter's static toggleSelection with no action mode. Otherwise
 * the click is ignored.
 */
package app.audio;

import android.view.View;

public final class AudioItemClickListener implements View.OnClickListener {
    public final AudioFileAdapter adapter;
    public final AudioFileAdapter.AudioViewHolder holder;

    public AudioItemClickListener(AudioFileAdapter audioFileAdapter, AudioFileAdapter.AudioViewHolder audioViewHolder) {
        this.adapter = audioFileAdapter;
        this.holder = audioViewHolder;
    }

    @Override
    public final void onClick(View view) {
        AudioFileAdapter audioFileAdapter = this.adapter;
        if (audioFileAdapter.selectionActive) {
            AudioFileAdapter.toggleSelection(audioFileAdapter, this.holder, null);
        }
    }
}
