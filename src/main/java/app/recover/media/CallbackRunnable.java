/*
 * Posted work that dispatches on selfType. Only type 0 is handled: it binds an ActionModeCache's
 * items to a fresh VoiceMessageAdapter for the given folder, and any other type does nothing. It
 * touches views, so it has to run on the main thread.
 */
package app.recover.media;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.io.File;

import app.audio.VoiceMessageAdapter;

public final class CallbackRunnable implements Runnable {

    public final int selfType;
    public final Object targetObj;
    public final Object param;

    public CallbackRunnable(int selfType, Object targetObj, Object param) {
        this.selfType = selfType;
        this.targetObj = targetObj;
        this.param = param;
    }


    @Override
    public final void run() {
        switch (selfType) {
            case 0:
                ActionModeCache stat = (ActionModeCache) targetObj;
                File mediaFile = (File) param;

                // An empty item list shows the empty view, but the layout manager and adapter are
                // still built and attached.
                if (stat.items.size() <= 0) {
                    stat.emptyView.setVisibility(View.VISIBLE);
                } else {
                    stat.emptyView.setVisibility(View.GONE);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(stat.getActivity());
                stat.recyclerView.setLayoutManager(linearLayoutManager);
                // Each run replaces the previous layout manager and adapter with new ones.
                stat.adapter = new VoiceMessageAdapter(stat.getActivity(), stat.emptyView, mediaFile, stat.items);
                stat.recyclerView.setAdapter(stat.adapter);
                stat.adapter.notifyDataSetChanged();

                // Ends the pull-to-refresh spinner once the new adapter is attached.
                stat.refreshLayout.setRefreshing(false);
                break;
        }
    }
}
