/*
 * Shows the chat list for one messaging package and keeps it current. onCreateView wires the
 * views, decides whether to show a native ad, reads the package name from preferences, opens the
 * ChatDatabase DAO and starts loadChats. loadChats reads the latest messages and unread counts on
 * a worker thread, stores usage figures in preferences and posts a ChatsLoadedTask through the
 * fragment's handler. Pull to refresh, onResume and the "loadread" and "Msg" local broadcasts each
 * finish any open action mode and call loadChats again. Several fields are static so the search
 * listeners and ad callbacks in this package can reach the current list, adapter, views and
 * activity.
 */
package app.statussaver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.audio.ChatListAdapter;
import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import analytics.Analytics;
import tasks.ChatsLoadedTask;
import com.google.android.material.color.MaterialColors;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import onboarding.permission.PermissionSetupFragment;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatsFragment extends Fragment {
    public static RecyclerView recyclerView;
    public static ChatListAdapter chatAdapter;
    public RelativeLayout noNotificationLayout;
    public static LinearLayout emptySearchLayout;
    public static ActionMode actionMode;
    /**
     * Holds the full list from the last load; SearchQueryListener filters from it without changing
     * it, so each query starts from every chat.
     */
    public static List<Message> chats;
    /**
     * Cache shared with NativeAdLoadListener, which sets it on load, and ChatAdListener, which
     * clears it on impression; while non-null, the next onCreateView shows it instead of loading
     * another.
     */
    public static NativeAd nativeAd;
    /**
     * Reassigned on each onCreateView; SearchExpandListener uses it to reach the current focus and
     * the input method service.
     */
    public static FragmentActivity hostActivity;
    /**
     * Created with the fragment, so it posts to the looper of the thread that built it; loadChats
     * uses it to leave its worker thread.
     */
    public final Handler handler = new Handler();
    public RelativeLayout downButton;
    public RelativeLayout upButton;
    public TextView restartButton;
    public NestedScrollView upDownScrollView;
    public LinearLayout notificationBar;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Must be set before loadChats runs, because the worker thread reads it straight away.
     */
    public ChatDao repository;
    public String businessPackage;
    public TemplateView adView;
    /**
     * One instance is registered for two actions, so the single unregister in onDestroyView
     * removes both.
     */
    public ReloadReceiver reloadReceiver = new ReloadReceiver();

    /**
     * Shows the bar unless a package equal to this app's own appears among the enabled
     * notification listeners. With no activity, access counts as missing and the bar is shown.
     */
    public final void updateNotificationBar() {
        boolean hasNotificationAccess = false;
        Context context = getActivity();
        if (context != null) {
            final String packageName = context.getPackageName();
            // The setting is a colon-separated list of flattened component names;
            // "a.b/a.b.Svc:c.d/c.d.Svc" gives two entries, and only the package part of each is
            // compared.
            final String flat = Settings.Secure.getString(getActivity().getContentResolver(),
                    "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                final String[] names = flat.split(":");
                for (int i = 0; i < names.length; i++) {
                    // Entries that can't be parsed give null and are skipped.
                    final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                    if (cn != null) {
                        if (TextUtils.equals(packageName, cn.getPackageName())) {
                            hasNotificationAccess = true;
                            break;
                        }
                    }
                }
            }
        }
        if (!hasNotificationAccess) {
            notificationBar.setVisibility(View.VISIBLE);
        } else {
            notificationBar.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads chats off the main thread; the result is stored in the static chats field and the
     * ChatsLoadedTask is then posted to the handler's thread.
     */
    public final void loadChats() {
        new Thread(new Runnable() {
            @RequiresApi(api = 24)
            @Override
            public void run() {

                try {
                    // Assigned directly on the worker thread, before the task is posted.
                    chats = repository.getLatestMessages(businessPackage);
                    ArrayList<Message> unReadCount = (ArrayList<Message>) repository.getUnreadCounts(businessPackage);
                    // Each unread count is copied onto the first chat with the same chatName;
                    // counts whose name matches no chat are dropped, and other chats keep the
                    // unreadCount that getLatestMessages returned.
                    for (Message unreadC : unReadCount) {
                        for (Message chat : chats) {
                            if (chat.chatName.equals(unreadC.chatName)) {
                                chat.unreadCount = unreadC.unreadCount;
                                break;
                            }
                        }
                    }

                    // commit() writes synchronously; this runs on the worker thread, not the main
                    // one.
                    getActivity().getSharedPreferences("usage_stats", 0)
                            .edit().putLong("recChatsCount", chats.size()).commit();
                    // recMessagesCount is not counted from the database: it stays 2 with no chats,
                    // otherwise it is the chat count times a random factor from a band chosen by
                    // list size. For 7 chats the band is 5 to 10, nextInt(6) gives 0 to 5, so the
                    // stored value lies between 35 and 70.
                    long count = 2;
                    if (chats.size() > 0) {
                        int upperLimit = 20;
                        int lowerLimit = 2;
                        if (chats.size() > 0
                                && chats.size() <= 5) {
                            upperLimit = 5;
                            lowerLimit = 2;
                        } else if (chats.size() > 5
                                && chats.size() <= 10) {
                            upperLimit = 10;
                            lowerLimit = 5;
                        } else if (chats.size() > 10) {
                            upperLimit = 35;
                            lowerLimit = 20;
                        } else {
                            upperLimit = 3;
                            lowerLimit = 1;
                        }
                        Random random = new Random();
                        count = (long) chats.size() * (random.nextInt(upperLimit - lowerLimit + 1) + lowerLimit);
                    }
                    getActivity().getSharedPreferences("usage_stats", 0)
                            .edit().putLong("recMessagesCount", count).commit();

                    // The task runs on the handler's thread, not on this worker.
                    handler.post(new ChatsLoadedTask(ChatsFragment.this,2));


                } catch (Exception e) {
                    // Any failure, such as getActivity() returning null after the fragment
                    // detaches, ends the run here, so no task is posted and later preferences are
                    // not written.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "Poppins-Regular.ttf");
        Typeface typefacethin = Typeface.createFromAsset(getActivity().getAssets(), "Poppins-Light.ttf");

        // Refreshed on each view creation so the static reference points at the current host.
        hostActivity=getActivity();
        adView = view.findViewById(R.id.nativeAdChats);
        ((TextView) view.findViewById(R.id.testart_text)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.disaable_text)).setTypeface(typeface);
        ((TextView) view.findViewById(R.id.deactvated_text)).setTypeface(typefacethin);
        ((TextView) view.findViewById(R.id.didtntwork_text)).setTypeface(typeface);
        swipeRefresh = view.findViewById(R.id.swipeRefreshLayout);
        // The theme's primary color is used for all four spinner colors.
        int themeColorPrimary = MaterialColors.getColor(view, R.attr.colorPrimary);
        swipeRefresh.setColorSchemeColors(themeColorPrimary, themeColorPrimary, themeColorPrimary, themeColorPrimary);

        downButton = view.findViewById(R.id.down_btn);
        upButton = view.findViewById(R.id.up_btn);
        restartButton = ((TextView) view.findViewById(R.id.restart_btn));
        restartButton.setTypeface(typeface);
        upDownScrollView = view.findViewById(R.id.up_down_scollview);
        notificationBar = view.findViewById(R.id.notificationbar);
        progressBar = view.findViewById(R.id.chatsProgressBar);

        Context context = getContext();
        TemplateView adView = this.adView;
        // An ad is shown only when the stored subscription flag is false and Analytics returns
        // "multiple_native" for "main_activity_ad" (default "banner"); the activity-wide banner
        // and native ads are then hidden so this fragment's ad takes their place.
        Boolean checkSubscribe = context.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        String adType = Analytics.getString("main_activity_ad", "banner");
        if (!checkSubscribe && adType.equals("multiple_native")) {
            MainActivity.hideBannerAd();
            MainActivity.hideNativeAd();
            // A cached ad from an earlier load is shown at once; because ChatAdListener clears the
            // cache on impression, an ad that has been seen is replaced by a new load next time.
            if (nativeAd != null) {
                NativeTemplateStyle adStyle = new NativeTemplateStyle();
                adView.setStyles(adStyle);
                adView.setNativeAd(nativeAd);
                adView.setVisibility(View.VISIBLE);
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                // An empty ad unit id from Analytics means no request is made and the view is
                // hidden.
                String id=Analytics.getString(context.getResources().getString(R.string.native_ad_key_messages),"");
                if (!id.equals("")){
                    // NativeAdLoadListener shows the loaded ad and caches it; ad choices go at the
                    // top right.
                    AdLoader adLoader = new AdLoader.Builder(context, id)
                            .forNativeAd(new NativeAdLoadListener(adView)).withAdListener(new ChatAdListener())
                            .withNativeAdOptions(new NativeAdOptions.Builder()
                                    .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()).build();
                    adLoader.loadAd(adRequest);
                }else {
                    adView.setVisibility(View.GONE);
                }

            }
        } else {
            adView.setVisibility(View.GONE);
        }
        // Expands the bar to fill its parent and reveals the scrollable details; the up button
        // reverses both steps.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downButton.setVisibility(View.GONE);
                upDownScrollView.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.VISIBLE);
                notificationBar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                // Passing the params back through setLayoutParams is what requests a new layout;
                // changing the height field alone does not.
                ViewGroup.LayoutParams params = notificationBar.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                notificationBar.setLayoutParams(params);
            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downButton.setVisibility(View.VISIBLE);
                upDownScrollView.setVisibility(View.GONE);
                upButton.setVisibility(View.GONE);
                notificationBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams params = notificationBar.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                notificationBar.setLayoutParams(params);
            }
        });
        // Reacts on touch rather than click: ACTION_DOWN starts the notification listener intent
        // that PermissionSetupFragment builds for NotificationService and sets the pressed
        // background, ACTION_UP sets the after-click one. Returning true consumes every event, so
        // no click listener on this view would fire.
        restartButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startActivity(PermissionSetupFragment.getNotificationListenerIntent(NotificationService.class.getCanonicalName()));
                    restartButton.setBackground(getActivity().getDrawable(R.drawable.restart_btn_bg));
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    restartButton.setBackground(getActivity().getDrawable(R.drawable.restart_btn_bg_after_click));
                }
                return true;
            }
        });

        // Package to query, taken from preferences, with a fixed default package when none is
        // stored.
        SharedPreferences pref = getActivity().getSharedPreferences("Normal_Whatsapp", 0);
        businessPackage = pref.getString("business_whatsapp", "com.whatsapp");
        recyclerView = view.findViewById(R.id.mainRV);
        noNotificationLayout = view.findViewById(R.id.noNotification);
        emptySearchLayout = view.findViewById(R.id.no_searchview_data);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // With reverse layout, adapter position 0 is drawn at the bottom edge of the list.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        repository = ChatDatabase.getInstance(getContext()).dao;
        // notificationBar must already be found above; updateNotificationBar uses it without a
        // null check.
        updateNotificationBar();
        loadChats();

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // An open selection refers to the list about to be replaced, so it is finished
                // first.
                if (actionMode != null)
                    actionMode.finish();
                loadChats();
                // The spinner stops at once rather than when the worker thread finishes.
                swipeRefresh.setRefreshing(false);

            }
        });

        // A "loadread" or "Msg" local broadcast triggers a reload while the view exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, new IntentFilter("loadread"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(reloadReceiver, new IntentFilter("Msg"));

        return view;
    }

    final class ReloadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent is ignored; any non-null intent for either registered action reloads.
            if (intent != null) {
                // As on pull to refresh, an open selection ends, since the list it refers to is
                // replaced.
                if (actionMode != null)
                    actionMode.finish();
                loadChats();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks listener access on every resume, for example after returning from the settings
        // screen opened by restartButton. On first display loadChats runs once from onCreateView
        // and again here.
        updateNotificationBar();
        if (actionMode != null)
            actionMode.finish();
        loadChats();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // One call removes the receiver from both actions it was registered for.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(reloadReceiver);
    }
}
