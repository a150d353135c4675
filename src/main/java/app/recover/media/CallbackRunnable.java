package app.recover.media;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.applovin.impl.sdk.nativeAd.AppLovinNativeAd;
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener;
import com.applovin.impl.sdk.utils.l_2;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;

import intent.IntentHandler;
import url.UrlHelper;

import java.io.File;

import app.audio.MediaListAdapter;

/**
 * Dispatches on selfType. targetObj and param must have the types the chosen case casts to. Any
 * value outside 0 to 5 takes the default branch.
 */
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

                // This case touches views, so it must run on the main thread. The empty view shows
                // exactly when no items were loaded.
                if (stat.items.size() <= 0) {
                    stat.emptyView.setVisibility(View.VISIBLE);
                } else {
                    stat.emptyView.setVisibility(View.GONE);
                }

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(stat.getActivity());
                stat.recyclerView.setLayoutManager(linearLayoutManager);
                // A new adapter is built on every run over the same items list. The spinner stops
                // only after the adapter is attached.
                stat.adapter = new MediaListAdapter(stat.getActivity(), stat.emptyView, mediaFile, stat.items);
                stat.recyclerView.setAdapter(stat.adapter);
                stat.adapter.notifyDataSetChanged();

                stat.refreshLayout.setRefreshing(false);
                break;
            case 1:
                com.applovin.impl.adview.b_2.l((com.applovin.impl.adview.b_2) targetObj, (MotionEvent) param);
                break;
            case 2:
                com.applovin.impl.mediation.c_2.a((com.applovin.impl.mediation.c_2) targetObj, (com.applovin.impl.mediation.b.c_2) param);
                break;
            case 3:
                l_2.u((AppLovinNativeAdEventListener) targetObj, (AppLovinNativeAd) param);
                break;
            case 4:
                l_2.T((AppLovinAdClickListener) targetObj, (AppLovinAd) param);
                break;
            case 5: {
                IntentHandler intentHandler = (IntentHandler) targetObj;
                Intent intent = (Intent) param;
                // getClass throws NullPointerException on a null handler before the static call
                // runs.
                intentHandler.getClass();
                IntentHandler.handleIntent(intent);
                break;
            }
            default:
                UrlHelper.handleUrl((UrlHelper) targetObj, (String) param);
                break;
        }
    }
}
