/*
 * Shows the list of recovered chats for one package and a bar that asks for notification listener
 * access when that access is missing. The chats are read from the local database on a worker
 * thread. onCreateView wires the views and may fill a native ad slot. It must set chatRepository
 * and whatsappPackage before the first loadChats call, because the worker thread reads both.
 * loadChats runs again on resume, on swipe-to-refresh and on each local "loadread" broadcast, and
 * it also writes chat and message counts to the "usage_stats" preferences. Several view and data
 * fields are static, so all instances share them.
 */
package best.recover.deleted.messages.Fragments;

import adapters.ChatAdapter;

import ads.ChatAdListener;
import ads.ChatNativeAdLoadedListener;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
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
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import best.recover.deleted.messages.Activities.MainActivity;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import best.recover.deleted.messages.R;

import com.google.android.ads.nativetemplates.TemplateView;

import config.ConfigHelper;

import database.AppDatabase;
import database.Chat;
import database.ChatDao;

import j5.d_2;

import java.util.List;
import java.util.Random;

import s6.lo;
import s6.s50;

import t1.a_2;

import utils.IntentUtils;

public class ChatFragment extends Fragment {
    /**
     * These static fields are shared by all instances of the fragment; each onCreateView or
     * loadChats call overwrites them with this instance's views and data.
     */
    public static RecyclerView recyclerView;
    public static ChatAdapter chatAdapter;
    public static LinearLayout no_searchview_data;
    public static ActionMode actionMode;
    public static List<Chat> chatList;
    /**
     * Held statically; when it is non-null at view creation it is shown directly instead of
     * starting a new request.
     */
    public static x5.b_2 nativeAd;
    public static FragmentActivity activity;
    public ChatDao chatRepository;
    public RelativeLayout downButton;
    public RelativeLayout upButton;
    public RelativeLayout noNotificationLayout;
    public NestedScrollView upDownScrollView;
    public TextView restartButton;
    public LinearLayout notificationBar;
    public SwipeRefreshLayout swipeRefreshLayout;
    public TemplateView nativeAdView;
    public ProgressBar progressBar;
    public String whatsappPackage;
    /**
     * Created together with the fragment, so it is bound to the looper of the thread that
     * constructed it; loadChats posts its result through it from the worker thread.
     */
    public final Handler handler = new Handler();
    /**
     * Kept as a field so onDestroyView unregisters the same instance that onCreateView registered.
     */
    public LoadReadReceiver loadReadReceiver = new LoadReadReceiver();

    // Reloads the chats when a "loadread" broadcast arrives
    public class LoadReadReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // A null intent is ignored; any non-null one triggers a full reload, whatever its
            // extras.
            if (intent != null) {
                ChatFragment.this.loadChats();
            }
        }
    }

    /**
     * Reads the secure setting that lists enabled listeners as colon-separated flattened component
     * names. If any entry's package equals this app's package, access counts as granted and the
     * bar is hidden; otherwise the bar is shown.
     */
    public final void updateNotificationBar() {
        boolean enabled = false;
        Context context = getActivity();
        // With no activity attached, enabled stays false and the bar is shown.
        if (context != null) {
            String action = context.getPackageName();
            String flat = Settings.Secure.getString(getActivity().getContentResolver(), "enabled_notification_listeners");
            if (!TextUtils.isEmpty(flat)) {
                for (String flattenedName : flat.split(":")) {
                    // unflattenFromString returns null for a malformed entry, so such entries are
                    // skipped rather than matched.
                    ComponentName cn = ComponentName.unflattenFromString(flattenedName);
                    if (cn != null && TextUtils.equals(action, cn.getPackageName())) {
                        enabled = true;
                        break;
                    }
                }
            }
        }
        if (!enabled) {
            notificationBar.setVisibility(LinearLayout.VISIBLE);
        } else {
            notificationBar.setVisibility(LinearLayout.GONE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chat, container, false);
        // Both fonts are loaded from the app assets on every view creation, so an activity must be
        // attached here.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "Poppins-Regular.ttf");
        Typeface fontLight = Typeface.createFromAsset(getActivity().getAssets(), "Poppins-Light.ttf");
        activity = getActivity();
        nativeAdView = rootView.findViewById(R.id.nativeAdChats);

        TextView homeTv = rootView.findViewById(R.id.testart_text);
        homeTv.setTypeface(font);

        TextView shortcutTv = rootView.findViewById(R.id.disaable_text);
        shortcutTv.setTypeface(font);

        TextView startTv = rootView.findViewById(R.id.didtntwork_text);
        startTv.setTypeface(font);

        TextView deactiveTv = rootView.findViewById(R.id.deactvated_text);
        deactiveTv.setTypeface(fontLight);

        swipeRefreshLayout = rootView.findViewById(R.id.swipeRefreshLayout);
        int colorAccent = y7.a_2.a(R.attr.colorPrimary, rootView);
        // The same colour is passed four times so the refresh spinner does not cycle through
        // colours.
        swipeRefreshLayout.setColorSchemeColors(colorAccent, colorAccent, colorAccent, colorAccent);

        downButton = rootView.findViewById(R.id.down_btn);
        upButton = rootView.findViewById(R.id.up_btn);
        restartButton = rootView.findViewById(R.id.restart_btn);
        restartButton.setTypeface(font);
        upDownScrollView = rootView.findViewById(R.id.up_down_scollview);
        notificationBar = rootView.findViewById(R.id.notificationbar);
        progressBar = rootView.findViewById(R.id.chatsProgressBar);

        Context context = getContext();
        // Native ads are tried only when the stored subscription flag is false and the config
        // value is "multiple_native"; with no config value the default "banner" keeps the slot
        // hidden.
        boolean isSubscribed = context.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false);
        String adType = ConfigHelper.getString("main_activity_ad", "banner");
        if (!isSubscribed && adType.equals("multiple_native")) {
            MainActivity.initNativeAds();
            MainActivity.loadNativeAds();
            // A native ad already held in the static field is reused; otherwise a new one is
            // requested for this slot.
            if (nativeAd != null) {
                nativeAdView.setStyles(new u4.a_2());
                nativeAdView.setNativeAd(nativeAd);
                nativeAdView.setVisibility(View.VISIBLE);
            } else {
                j5.e_2 adRequest = new j5.e_2(new j5.e_2.a_2());
                // The config key itself comes from a string resource; an empty configured id hides
                // the slot instead of sending a request.
                String adUnitId = ConfigHelper.getString(context.getResources().getString(R.string.native_ad_key_messages), "");
                if (!adUnitId.equals("")) {
                    d_2.a_2 adLoaderBuilder = new d_2.a_2(context, adUnitId);
                    adLoaderBuilder.b(new ChatNativeAdLoadedListener(nativeAdView));
                    adLoaderBuilder.c(new ChatAdListener());
                    try {
                        // A RemoteException while setting these options is only logged, and the
                        // request below is still sent.
                        adLoaderBuilder.b.X1(new lo(4, false, -1, false, 1, null, false, 0, 0, false, 0));
                    } catch (RemoteException e) {
                        s50.h("Failed to specify native ad options", e);
                    }
                    adLoaderBuilder.a().a(adRequest);
                } else {
                    nativeAdView.setVisibility(View.GONE);
                }
            }
        } else {
            nativeAdView.setVisibility(View.GONE);
        }

        // Expands the notification bar to fill its parent and reveals the scrollable details and
        // the collapse button; the up button reverses each of these steps.
        downButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downButton.setVisibility(View.GONE);
                upDownScrollView.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.VISIBLE);
                notificationBar.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                ViewGroup.LayoutParams layoutParams = notificationBar.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                // setLayoutParams is what requests a new layout pass; changing only the height
                // field would not re-measure the bar.
                notificationBar.setLayoutParams(layoutParams);
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downButton.setVisibility(View.VISIBLE);
                upDownScrollView.setVisibility(View.GONE);
                upButton.setVisibility(View.GONE);
                notificationBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ViewGroup.LayoutParams layoutParams = notificationBar.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                notificationBar.setLayoutParams(layoutParams);
            }
        });

        // Touch rather than click handling: the intent is started on ACTION_DOWN, and the
        // background swaps on down and on up to show a pressed state. Returning true consumes
        // every event of the gesture.
        restartButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The intent is built from the listener service's canonical class name.
                        startActivity(IntentUtils.buildNotificationAccessIntent(NotificationService.class.getCanonicalName()));
                        restartButton.setBackground(getActivity().getDrawable(R.drawable.restart_btn_bg));
                } else if(event.getAction() == MotionEvent.ACTION_UP) {
                    restartButton.setBackground(getActivity().getDrawable(R.drawable.restart_btn_bg_after_click));
                }
                return true;
            }
        });

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("Normal_Whatsapp", 0);
        // Chooses which package's chats are loaded; with no saved value the default package string
        // is used.
        whatsappPackage  = sharedPreferences.getString("business_whatsapp", "com.whatsapp");
        recyclerView = rootView.findViewById(R.id.mainRV);
        noNotificationLayout = rootView.findViewById(R.id.noNotification);
        no_searchview_data = rootView.findViewById(R.id.no_searchview_data);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // With reverseLayout, adapter position 0 sits at the bottom, so the last element of
        // chatList is drawn at the top.
        manager.setReverseLayout(true);
        manager.setStackFromEnd(true);
        recyclerView.setLayoutManager(manager);
        // Must be assigned before loadChats below, because the worker thread reads it at once.
        chatRepository = AppDatabase.getInstance(getContext()).chatDao;

        updateNotificationBar();

        loadChats();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // Any active selection mode is ended first, so a selection does not outlive the
                // reload of the list.
                if (actionMode != null) {
                    actionMode.finish();
                }
                loadChats();
                // loadChats returns as soon as its thread starts, so the spinner is cleared before
                // the new data arrives.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Registered after the first loadChats call. Any "loadread" broadcast from then on, until
        // the view is destroyed, reloads the list.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loadReadReceiver, new IntentFilter("loadread"));

        return rootView;
    }

    /**
     * Each call starts a new thread, so overlapping calls (for example resume plus a broadcast)
     * can run at the same time, and each one assigns the static chatList in turn. Any exception,
     * including the one raised when getActivity returns null after detach, is printed and
     * swallowed, and then nothing is posted back.
     */
    public final void loadChats() {
        new Thread(new Runnable() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void run() {
                try {
                    // chatList is replaced before the merge, so if the older-chats query throws,
                    // the new list stays assigned but no result is posted.
                    chatList = chatRepository.getChats(whatsappPackage);
                    List<Chat> olderChats = chatRepository.getOlderChats(whatsappPackage);
                    // For each older chat, extraInfo is copied onto the first current chat with an
                    // equal name. Older chats with no match are dropped, and when several older
                    // chats share a name, the last one copied wins.
                    for (Chat olderChat : olderChats) {
                        for (Chat chat : chatList) {
                            if (chat.chatName.equals(olderChat.chatName)) {
                                chat.extraInfo = olderChat.extraInfo;
                                break;
                            }
                        }
                    }

                    // commit blocks until the write is done; this runs on the worker thread, not
                    // the thread that draws the views.
                    getActivity().getSharedPreferences("usage_stats", Context.MODE_PRIVATE).edit().putLong("recChatsCount", chatList.size()).commit();
                    // With no chats the stored message count stays 2.
                    long messegaesCount = 2;
                    int size = chatList.size();
                    // The count is the chat count times a random factor whose range depends on
                    // list size: 1 to 5 chats use 2..5, 6 to 10 use 5..10, and more than 10 use
                    // 20..35. For size 4, nextInt(5 - 2 + 1) gives 0..3, and adding 2 gives 2..5,
                    // so the stored value lies between 8 and 20; for size 12 it lies between 240
                    // and 420.
                    if (size > 0) {
                        int to = 3, from = 5;
                        if (size > 0 && size <= 5){
                            from = 2;
                            to = 5;
                        }
                        else if (size > 5 && size <= 10){
                            from = 5;
                            to = 10;
                        }
                        else if (size > 10){
                            from = 20;
                            to = 35;
                        }
                        else {
                            from = 1;
                        }
                        // The cast to long happens before the multiplication, so the product is
                        // computed in long arithmetic.
                        messegaesCount = (long) chatList.size() * (new Random().nextInt((to - from) + 1) + from);
                    }
                    getActivity().getSharedPreferences("usage_stats", Context.MODE_PRIVATE).edit().putLong("recMessagesCount", messegaesCount).commit();

                    // The follow-up work is posted through the handler, so it runs on the
                    // handler's thread rather than on this worker.
                    handler.post(new a_2(1, this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-checks access and reloads on every resume, so a change made on the screen opened by
        // the restart button shows up when the user returns.
        updateNotificationBar();
        loadChats();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so each view lifetime holds one
        // registration of loadReadReceiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loadReadReceiver);
    }
}
