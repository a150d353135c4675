/*
 * Shows the messages of a single chat in a bottom-anchored RecyclerView and returns to
 * MainActivity when the user leaves. The chat is taken either from notification extras or from
 * JSON stored in shared preferences, and its app type chooses the theme before the layout is
 * inflated. A local broadcast receiver listens for "Msg" and refreshes the list on a background
 * thread through MessageListRefresher whenever the update concerns this chat. The receiver is
 * registered in onCreate and unregistered in onDestroy. Depending on subscription and a remote
 * setting, a banner, a native ad or no ad is shown.
 */
package best.recover.deleted.messages.Activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import audio.MessageAdapter;
import app.core.MessageListRefresher;
import app.core.NativeAdLoader;
import app.core.TemplateAdListener;
import app.messages.ChatDao;
import app.messages.ChatDatabase;
import app.messages.Message;

import best.recover.deleted.messages.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;



import com.google.android.ads.nativetemplates.NativeTemplateStyle;

import java.util.List;

public class ShowAllMessagesActivity extends AppCompatActivity {

    public RecyclerView messagesRecyclerView;
    public TextView titleView;
    public LinearLayout backButtonLayout;
    public MessageAdapter messageAdapter;
    public CircleImageView profileImage;
    public ProgressBar progressBar;
    public TextView onlyDeletedTitle;
    public Message chatItem;
    public ChatDao chatRepository;
    public List<Message> chatList;
    public final Handler handler = new Handler();
    /**
     * Static fields are shared by every instance of this activity. A non-null nativeAd is shown
     * directly instead of requesting a new one.
     */
    public static LinearLayout adLoaderLayout;
    public static NativeAd nativeAd = null;
    public AdView bannerAdView;
    public TemplateView nativeAdView;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String whatsappType;
        SharedPreferences prefs;

        // A notification launch carries the chat details as extras; any other launch relies on
        // values saved in preferences.
        Boolean isNotificationIntent = getIntent().getBooleanExtra("fromNotification", false);

        if (isNotificationIntent) {
            whatsappType = getIntent().getExtras().getString("type"); // Selected WhatsApp Type

            SharedPreferences.Editor Editor = getApplicationContext().getSharedPreferences("Normal_Whatsapp", 0).edit();
            // Saves the notification's app type so later launches without extras choose the same
            // theme.
            Editor.putString("business_whatsapp", whatsappType);
            Editor.apply();
        } else {
            prefs = getSharedPreferences("Normal_Whatsapp", 0); // Type of WhatsApp selected
            whatsappType = prefs.getString("business_whatsapp", "com.whatsapp");
        }

        // setTheme must come before setContentView to affect the inflated views. Types other than
        // these two keep the manifest theme.
        if (whatsappType.equals("com.whatsapp")) {
            setTheme(R.style.Theme_WA);
        } else if (whatsappType.equals("com.whatsapp.w4b")) {
            setTheme(R.style.Theme_BWA);
        }

        setContentView(R.layout.activity_show_all_messeges_activity);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("Msg");
        // Registered before the list loads so updates arriving during the first load are not
        // missed.
        lbm.registerReceiver(messageReceiver, intentFilter);

        if (isNotificationIntent) {
            String chatWhatsappType = getIntent().getExtras().getString("type"); // Selected WhatsApp Type
            String chatName = (String) getIntent().getExtras().get("title");
            byte[] chatImage = (byte[]) getIntent().getExtras().get("image");

            chatItem = new Message();
            chatItem.whatsappType = chatWhatsappType;
            chatItem.image = chatImage;
            chatItem.chatName = chatName;
        } else {
            // The chat is read back as JSON saved under "ChatToOpen". The code after this needs
            // chatItem to be non-null.
            prefs = getSharedPreferences("ChatToOpen", 0);
            Object chat = new Gson()
                    .fromJson(prefs.getString("chatDetails", ""), Message.class);
            chatItem = Message.class.cast(chat);
        }

        messagesRecyclerView = findViewById(R.id.RVGroupItemMesseges);
        titleView = findViewById(R.id.messege_title);
        titleView.setText(chatItem.chatName);
        backButtonLayout = findViewById(R.id.backpress);
        profileImage = findViewById(R.id.profile_image);
        onlyDeletedTitle = findViewById(R.id.only_deleted_title);
        progressBar = findViewById(R.id.messagesProgressBar);

        adLoaderLayout = findViewById(R.id.adLoaderAllMsgs);
        nativeAdView = findViewById(R.id.nativeAdMessages);
        bannerAdView = findViewById(R.id.bannerAdMessages);

        // set font
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "Poppins-Regular.ttf");
        titleView.setTypeface(myCustomFont);
        Typeface myCustomFont2 = Typeface.createFromAsset(getAssets(), "Poppins-Regular.ttf");
        onlyDeletedTitle.setTypeface(myCustomFont2);

        // Falls back to the placeholder avatar when there is no image or decoding throws.
        if (chatItem.image != null) {
            try {
                byte[] img = chatItem.image;
                Bitmap bmp = BitmapFactory.decodeByteArray(img, 0, img.length);
                profileImage.setImageBitmap(bmp);
            } catch (Exception e) {
                profileImage.setImageResource(R.drawable.ic_dummy_profile_picture);
            }
        } else {
            profileImage.setImageResource(R.drawable.ic_dummy_profile_picture);
        }

        // The remote "messages_activity_ad" value defaults to "banner". Any value other than
        // "banner" or "native" hides both ad views.
        String adType = Analytics.getString("messages_activity_ad", "banner");

        SharedPreferences spfs = getSharedPreferences("CHECKSUBSCRIBE", 0);
        Boolean isSubscribed = spfs.getBoolean("CheckSubscribe", false);

        if (!isSubscribed) {
            if (adType.equals("banner")) {
                nativeAdView.setVisibility(View.GONE);
                bannerAdView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams relParams = (RelativeLayout.LayoutParams) messagesRecyclerView.getLayoutParams();
                // Stops the banner from covering the last messages by placing the list above it.
                relParams.addRule(RelativeLayout.ABOVE, R.id.bannerAdMessages);

                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");

                AdRequest adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                //Show Banner Ad on Chat screen.
                bannerAdView.loadAd(adRequest);
            } else if (adType.equals("native")) {
                TemplateView target;
                target = nativeAdView;

                if (nativeAd == null) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    // The resource string is a remote-config key, not an ad unit id. Its value is
                    // the id, and an empty value hides the native slot instead of loading.
                    String adKey = Analytics.getString(getResources().getString(R.string.native_ad_key_chat_messages), "");

                    if (!adKey.equals("")) {
                        AdLoader adLoader = new AdLoader.Builder(this, adKey)
                                .forNativeAd(new NativeAdLoader(target)).withAdListener(new TemplateAdListener(target))
                                .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                                .build();
                        adLoader.loadAd(adRequest);
                    } else {
                        target.setVisibility(View.GONE);
                    }
                } else {
                    NativeTemplateStyle pinkStyle = new NativeTemplateStyle();
                    target.setStyles(pinkStyle);
                    target.setNativeAd(nativeAd);
                    target.setVisibility(View.VISIBLE);
                }

                bannerAdView.setVisibility(View.GONE);
            } else {
                bannerAdView.setVisibility(View.GONE);
                nativeAdView.setVisibility(View.GONE);
            }
        } else {
            bannerAdView.setVisibility(View.GONE);
            nativeAdView.setVisibility(View.GONE);
        }

        // Click handling for the back area. The touch listener below consumes every event, which
        // can keep this click callback from firing.
        backButtonLayout.setOnClickListener(view -> {
            if (view.getId() == R.id.backpress) {
                navigateBack();
            }
        });

        // Returning true consumes the touch. ACTION_DOWN shows the pressed background, and
        // ACTION_UP restores transparency and navigates back.
        backButtonLayout.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                backButtonLayout.setBackground(getDrawable(R.drawable.backpress_bg));
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                backButtonLayout.setBackgroundColor(Color.TRANSPARENT);

                navigateBack();
            }
            return true;
        });

        // The DAO is obtained before the refresh thread starts, and navigateBack uses it later.
        chatRepository = ChatDatabase.getInstance(this).dao;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        // Stacking from the end keeps the list anchored at the bottom, so the newest messages are
        // in view.
        mLayoutManager.setStackFromEnd(true);
        messagesRecyclerView.setLayoutManager(mLayoutManager);

        // The message list is loaded on a worker thread to keep database access off the UI thread.
        new Thread(new MessageListRefresher(this)).start();
    }

    @Override
    public void onBackPressed() {
        // While the ad-loading overlay is visible, the back press is ignored.
        if (adLoaderLayout.getVisibility() == View.VISIBLE) return;

        super.onBackPressed();
        navigateBack();
    }

    /**
     * Marks the chat as read by name and app type on a worker thread, then opens MainActivity with
     * a slide-right animation and finishes.
     */
    public final void navigateBack() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                chatRepository.markReadByContact(chatItem.chatName, chatItem.whatsappType);
            }
        }).start();

        Analytics.logEvent("Back_From_Chat");
        startActivity(new Intent(ShowAllMessagesActivity.this, MainActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();

            // A broadcast without extras always triggers a refresh.
            if (b == null) {
                new Thread(new MessageListRefresher(ShowAllMessagesActivity.this)).start();
                return;
            }

            String contact = b.getString("name");
            String whatsappType = b.getString("type");

            // A broadcast with extras refreshes only when its name and type match the open chat;
            // updates for other chats are ignored.
            if (chatItem.chatName.equals(contact) && chatItem.whatsappType.equals(whatsappType))
                new Thread(new MessageListRefresher(ShowAllMessagesActivity.this)).start();

        }
    };

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
    }
}
