package app.statussaver2;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.applovin.exoplayer2.d.g_2;
import com.applovin.impl.mediation.d.f_2;
import com.applovin.impl.sdk.m_2;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

import tasks.ResultFuture;

import app.audio.StatusAdapter2;

import events.Event;
import events.EventSource;

/**
 * Runs one of several deferred actions, chosen by {@code kind}, on the two given arguments.
 */
public final class DispatchTask implements Runnable {

    /**
     * kind selects the branch. a1 and a2 are cast to whatever that branch expects, so a mismatched
     * pair throws ClassCastException when run.
     */
    public final int kind;
    public final Object a1;
    public final Object a2;

    public DispatchTask(int kind, Object a1, Object a2) {
        this.kind = kind;
        this.a1 = a1;
        this.a2 = a2;
    }

    @Override
    public void run() {
        // Any kind other than 0 to 5 falls through to event dispatch.
        switch (kind) {
            case 0: {
                var f = (AvailableStatusFragment) a1;
                final Boolean forward = (Boolean) a2;

                if (f.items.size() <= 0) {
                    f.emptyView.setVisibility(View.VISIBLE);
                } else {
                    f.emptyView.setVisibility(View.GONE);
                }
                // Each run builds a new four-column layout manager and a new adapter, replacing
                // the previous ones.
                int numColumns = 4;
                GridLayoutManager gridlm = new GridLayoutManager(f.getActivity(), numColumns);
                f.recyclerView.setLayoutManager(gridlm);

                f.adapter = new StatusAdapter2(f.items, f.getActivity(), forward);
                f.recyclerView.setAdapter(f.adapter);
                f.adapter.notifyDataSetChanged();
                // This stops the refresh spinner that the fragment started before loading.
                f.swipeRefresh.setRefreshing(false);
            }
            break;
            case 1:
                g_2.a_2.c((g_2.a_2) a1, (g_2) a2);
                break;
            case 2:
                f_2.c((f_2) a1, (MaxError) a2);
                break;
            case 3:
                m_2.a((m_2) a1, (Activity) a2);
                break;
            case 4:
                l_2.e((AppLovinAdDisplayListener) a1, (AppLovinAd) a2);
                break;
            case 5: {
                Runnable r = (Runnable) a1;
                ResultFuture.Completer acceptor = (ResultFuture.Completer) a2;
                // The future completes with null on success or with the thrown exception. Only
                // Exception is caught, so an Error leaves it incomplete.
                try {
                    r.run();
                    ((ResultFuture.CompleterImpl) acceptor).this$0.set(null);
                } catch (Exception e) {
                    ((ResultFuture.CompleterImpl) acceptor).this$0.setException(e);
                }
            }
            break;
            default:
                EventSource.Dispatcher.dispatch((EventSource) a1, (Event) a2);
                break;
        }
    }
}
