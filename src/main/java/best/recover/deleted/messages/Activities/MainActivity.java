/*
 * Hosts the main screen: a drawer, a bottom bar and a toolbar around db_frame, whose fragment
 * switches between chats, recovered media and status views. onCreate picks the theme from the
 * stored messenger package. It chooses banner, native or no ad from the subscription flag and
 * Analytics values, and picks the first fragment from the launching intent's "type" extra. It then
 * uses persistent open counters to decide when to show the premium screen and the rating dialog,
 * and schedules periodic work. currentTab ties the fragment shown to updateMenuItems, which works
 * on the static optionsMenu captured in onPrepareOptionsMenu. Bottom bar and drawer switches go
 * through runAfterInterstitial, so some of them wait behind an interstitial.
 */
package best.recover.deleted.messages.Activities;

import analytics.Analytics;
import app.core.ReloadSnackbarPresenter;
import app.core.ConsentFormDismissListener;
import app.core.MainTabResetTask;
import app.core.MultiTaskCallable;
import app.core.StatusTabCallable;
import app.recovery.CancelClickListener;
import app.recovery.InterstitialAds;
import app.recovery.RatingDialogs;
import app.statussaver.ChatsFragment;
import app.statussaver.HomeFragment;
import app.statussaver.MediaFragment;
import app.statussaver.SearchClickListener;
import app.statussaver.SearchCloseListener;
import app.statussaver.SearchExpandListener;
import app.statussaver.SearchQueryListener;
import app.statussaver.StatusSaverFragment;
import best.recover.deleted.messages.Utils.PeriodicWorker;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.content.ContextCompat;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import best.recover.deleted.messages.R;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class MainActivity extends AppCompatActivity {
    /**
     * Time of the last back press that showed the exit toast; a second press less than 1000 ms
     * later closes the app.
     */
    public long lastBackPressTime = 0;
    public Toolbar toolbar;
    /**
     * Tab currently shown: 0 chats, 1 recovered media, 2 status; updateMenuItems reads it to
     * choose the toolbar items.
     */
    public int currentTab = 0;
    public FragmentTransaction fragmentTransaction;
    /**
     * Boxed flag read in onCreate from CHECKSUBSCRIBE; it gates the ads and the premium screen
     * shown on launch.
     */
    public Boolean subscribed;
    public SharedPreferences.Editor prefsEditor;
    /**
     * Set to this near the end of onCreate; the update flow, the premium screen and the rating
     * dialog take it as their activity or context.
     */
    public MainActivity activityInstance;
    public NavigationView navigationView;
    public BottomNavigationView bottomNav;
    /**
     * Static, so updateMenuItems works on whatever menu the latest onPrepareOptionsMenu captured;
     * null before the first prepare.
     */
    public static Menu optionsMenu;
    /**
     * The launching intent's "type" extra, or -1 when there were no extras; 10 opens the status
     * saver, any other value goes to MediaFragment.
     */
    public int type = -1;
    public TextView titleView;
    /**
     * Incremented on each onCreate and reset to 0 in onDestroy; loadNativeAd requests an ad only
     * while it is below 4.
     */
    public static int instanceCount = 0;
    public AppUpdateManager appUpdateManager;
    /**
     * Request code handed to the flexible update flow.
     */
    public int requestCode = 22;
    /**
     * Install state listener, registered in checkForAppUpdate and unregistered in onDestroy.
     */
    public ReloadSnackbarPresenter updateListener = new ReloadSnackbarPresenter(this);
    /**
     * The ad views are static so the static hide helpers can reach them; each onCreate points them
     * at the newest activity's layout.
     */
    public static LinearLayout bannerPlaceholder;
    public static AdView onBoardingAdView;
    public static LinearLayout nativePlaceholder;
    public static LinearLayout adLoaderLayout;
    public TemplateView nativeTemplateView;
    public SharedPreferences subscriptionPrefs;
    /**
     * Stored messenger package name; it selects the theme and which drawer item is checked.
     */
    public String businessPackage;
    /**
     * Both listeners are built during construction with this; they only store the activity until
     * onCreate attaches them to their views.
     */
    public BottomNavigationView.OnNavigationItemSelectedListener navItemSelectedListener = new NavigationListener(this);
    public NavigationView.OnNavigationItemSelectedListener drawerItemSelectedListener = new WhatsAppTypeSelector(this);
    /**
     * Launched from onCreate to ask for the notification permission.
     */
    public ActivityResultLauncher<String> permissionLauncher;

    /**
     * Called before every bottom tab change; local broadcasts only reach receivers registered
     * inside this app's process.
     */
    public static void resetMediaLists(MainActivity activity) {
        if (actionMode != null) {
            actionMode.finish();
        }
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("RESET_AUDIOS"));
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(new Intent("RESET_VOICENOTES"));
    }

    /**
     * Resets HomeFragment's selected tab to the first one, then relaunches without extras, so the
     * new instance opens on chats.
     */
    public static void restartActivity(MainActivity activity) {
        HomeFragment.selectedTab = 0;
        activity.finish();
        activity.startActivity(new Intent(activity, MainActivity.class));
    }

    /**
     * Removes the banner from layout and forces its placeholder to zero height; relies on onCreate
     * having assigned the static views.
     */
    public static void hideBannerAd() {
        onBoardingAdView.setVisibility(View.GONE);
        bannerPlaceholder.getLayoutParams().height = 0;
    }

    public static void hideNativeAd() {
        nativePlaceholder.setVisibility(View.GONE);
    }

    /**
     * While this overlay is visible, onBackPressed ignores back and AdLoaderClickListener swallows
     * taps on it.
     */
    public static void hideAdLoader(){
        adLoaderLayout.setVisibility(View.GONE);
    }
    /**
     * Static so resetMediaLists can end it; null when no contextual action mode is open.
     */
    public static ActionMode actionMode;

    /**
     * Update info arrives asynchronously, but the install listener is registered right away. A
     * flexible flow starts only if an update is available and that type is allowed.
     */
    public void checkForAppUpdate() {
        appUpdateManager = AppUpdateManagerFactory.create(this);
        appUpdateManager.getAppUpdateInfo().addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
            @Override
            public void onSuccess(@NonNull AppUpdateInfo appUpdateInfo) {
                try {
                    // A flexible update downloads in the background; ReloadSnackbarPresenter offers to install it.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, activityInstance, requestCode);
                    }
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
        appUpdateManager.registerListener(updateListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {

        // While the ad loader overlay is visible, back does nothing at all; super.onBackPressed is
        // never called in any branch.
        if (adLoaderLayout.getVisibility() == View.GONE) {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawers();
            } else
                {
                // Example: a first press at t=0 stores 0 and shows the toast; a press at t=700
                // gives 700 < 1000 and finishes the whole task, while a press at t=1200 only
                // restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    finishAffinity();
                    finish();
                } else {
                    lastBackPressTime = System.currentTimeMillis();
                    Toast.makeText(this, getString(R.string.exit_msg), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The theme must be set before super.onCreate and setContentView so the inflated views use
        // it. With nothing stored the first of the two recognised package names is assumed, and
        // any other value keeps the manifest theme.
        SharedPreferences prfs= getSharedPreferences("Normal_Whatsapp", MODE_PRIVATE);

        businessPackage= prfs.getString("business_whatsapp","com.whatsapp");

        if (businessPackage.equals("com.whatsapp")) {
            setTheme(R.style.Theme_WA);

        } else if (businessPackage.equals("com.whatsapp.w4b")) {
            setTheme(R.style.Theme_BWA);

        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        /*
         *   Find view by id's
         * */

        toolbar = findViewById(R.id.toolbarMain);
        titleView = findViewById(R.id.toolbarTitle);
        setSupportActionBar(toolbar);
        bannerPlaceholder = findViewById(R.id.bannerAdPlaceholder);
        nativePlaceholder = findViewById(R.id.inside_native_placeholder);
        onBoardingAdView = findViewById(R.id.onBoardingAdView);
        adLoaderLayout=findViewById(R.id.adLoader);
        nativeTemplateView = findViewById(R.id.nativeTemplateView);
        bottomNav = (BottomNavigationView) findViewById(R.id.bottom_navigatin_view);


        // Analytics flag, default false, decides whether the status tab appears in the bottom bar.
        if (Analytics.getBoolean("show_status_on_bottom_nav", false)) {
            bottomNav.getMenu().findItem(R.id.status_saver).setVisible(true);
        } else {
            bottomNav.getMenu().findItem(R.id.status_saver).setVisible(false);
        }

        instanceCount = instanceCount + 1;


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(drawerItemSelectedListener);
        // Giving the overlay a click listener makes it consume touches, so controls under it can't
        // be pressed while it shows.
        adLoaderLayout.setOnClickListener(new AdLoaderClickListener());
        try {

            // An exception anywhere in the ad setup below is only printed, and the rest of
            // onCreate still runs.
            subscriptionPrefs = getSharedPreferences("CHECKSUBSCRIBE", Context.MODE_PRIVATE);
            subscribed = subscriptionPrefs.getBoolean("CheckSubscribe", false);
            if (!subscribed) {

                // The value "banner" loads a collapsible banner anchored at the bottom,
                // "single_native" loads the native template, and any other value, including the
                // empty default, hides both.
                String MainAdType = Analytics.getString("main_activity_ad", "");
                if (MainAdType.equals("banner")) {
                    hideNativeAd();
                    Bundle extras = new Bundle();
                    extras.putString("collapsible", "bottom");
                    onBoardingAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
                    AdView adView = findViewById(R.id.onBoardingAdView);
                    // When the banner arrives, its placeholder gives way to the ad view and the
                    // bottom bar is re-anchored directly above it.
                    adView.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                            bannerPlaceholder.setVisibility(View.GONE);
                            adView.setVisibility(View.VISIBLE);

                            ((RelativeLayout.LayoutParams) bottomNav.getLayoutParams()).addRule(RelativeLayout.ABOVE, R.id.onBoardingAdView);
                        }
                    });
                } else if (MainAdType.equals("single_native")) {
                    loadNativeAd(MainActivity.this, nativeTemplateView);
                    hideBannerAd();
                } else {
                    hideBannerAd();
                    hideNativeAd();
                }

                // Unsubscribed users see the drawer item that opens the premium screen;
                // subscribers see the one that opens store subscription management.
                updateSubscriptionMenu(false, true);
            } else {
                // Subscribers get no ads, and the bottom bar is pinned to the bottom edge because
                // there is no ad view to sit above.
                hideBannerAd();
                hideNativeAd();

                ((RelativeLayout.LayoutParams) bottomNav.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);


                updateSubscriptionMenu(true, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Editor kept for later writes to the Normal_Whatsapp preferences; nothing is committed
        // here.
        prefsEditor = getSharedPreferences("Normal_Whatsapp", Context.MODE_PRIVATE).edit();
        bottomNav.setOnNavigationItemSelectedListener(navItemSelectedListener);
        bottomNav.setOnNavigationItemReselectedListener(new BottomReselectedListener());


        // Type 10 checks bottom item 2 and shows the status saver; any other type checks item 1
        // and opens MediaFragment with that type. Without extras, chats is shown and currentTab
        // stays 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            type = (int) extras.get("type");
            if (type == 10) { //status saver
                bottomNav.getMenu().getItem(2).setChecked(true);
                StatusSaverFragment saverFragment = new StatusSaverFragment();
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.db_frame, saverFragment);
                // commitAllowingStateLoss still commits after the state has been saved, but the
                // change can be lost if that state is later restored.
                fragmentTransaction.commitAllowingStateLoss();
                titleView.setText(R.string.status);
                currentTab = 2;
                // Syncs the toolbar with the new tab; if optionsMenu is still null here, the
                // call's exception is swallowed and the next onPrepareOptionsMenu applies it.
                updateMenuItems();
            } else {

                bottomNav.getMenu().getItem(1).setChecked(true);
                MediaFragment mediaFragment = new MediaFragment(type);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.db_frame, mediaFragment);
                fragmentTransaction.commitAllowingStateLoss();
                titleView.setText(R.string.recoverd_media);
                currentTab = 1;
                updateMenuItems();
            }


        } else {
            showChatsFragment();
        }
        // Preloads interstitials unless the flag, default true, is off; runAfterInterstitial shows
        // them later.
        if (Analytics.getBoolean("load_inter_on_main", true))
        {
            InterstitialAds.loadInterstitials(this);
            
        }
        // Checks drawer item 0 for the default package and item 1 for the business one; other
        // values check nothing.
        Menu navMenu = navigationView.getMenu();
        if (businessPackage.equals("com.whatsapp")) {
            navMenu.getItem(0).setChecked(true);
        } else if (businessPackage.equals("com.whatsapp.w4b")) {
            navMenu.getItem(1).setChecked(true);

        }

        activityInstance = this;


        /*
         *    Check for appUpdates
         * */
        try {
            // Any failure while setting up the update check is ignored, so the steps below still
            // run.
            checkForAppUpdate();
        } catch (Exception ignored) {


        }

        /*
         *   Schedule the periodic work, replacing it when the last run is older than five hours
         * */
        WorkManager workManager = WorkManager.getInstance(this);

        PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(PeriodicWorker.class, 4, TimeUnit.HOURS).build();
        int timeToUpdate = 0;

        SharedPreferences preferences = getSharedPreferences("WORK_MANAGER", Context.MODE_PRIVATE);
        long storedTime = preferences.getLong("lastRun", 0);
        long currentTime = System.currentTimeMillis();
        long oneHourInMillis = 60 * 60 * 1000;
        long timeInAdvance = 5 * (long) oneHourInMillis;
        // Example: with no lastRun stored (0), now minus five hours is greater than 0, so the
        // four-hour work is REPLACEd and its schedule restarts. If lastRun was two hours ago, KEEP
        // leaves the queued work and its timing as they are.
        if (currentTime - timeInAdvance > storedTime) {
            timeToUpdate = 1; //replace
        } else {
            timeToUpdate = 2; //leave as it is
        }

        if (timeToUpdate == 3) {
            workManager.enqueue(periodicWork);
        } else {
            // timeToUpdate 1 maps to REPLACE, and anything else maps to KEEP.
            ExistingPeriodicWorkPolicy existingWorkPolicy = timeToUpdate != 2 ? ExistingPeriodicWorkPolicy.REPLACE : ExistingPeriodicWorkPolicy.KEEP;
            // One unique name, so enqueueing again on each launch never queues a second copy.
            workManager.enqueueUniquePeriodicWork("RUN EVERY 4 HOURS", existingWorkPolicy, periodicWork);
        }

        //premium screen every x opens
        long interCount = getSharedPreferences("PREFERENCE2", MODE_PRIVATE).getLong("mainActivityOpenedCount", Analytics.getBoolean("iap_after_onboarding", true) ? 0 : -1);
        // Counts main screen opens in PREFERENCE2. It starts at 0, or at -1 when
        // iap_after_onboarding is false, and the value just read is stored plus one.
        getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putLong("mainActivityOpenedCount", interCount + 1).commit();

        // Needs the value read to be a multiple of highAdWaitCount, no subscription, and
        // hide_iap_screen off (it defaults to on). With a start of 0 the first open already
        // qualifies, and the reset to 1 below puts the next show highAdWaitCount opens later.
        if (interCount % InterstitialAds.highAdWaitCount == 0 && !subscribed && !Analytics.getBoolean("hide_iap_screen", true)) {
            Analytics.logEvent("IAP_COUNT_OPEN");
            openPremiumScreen();
            getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putLong("mainActivityOpenedCount", 1).commit();
        }


        try {
            // Same scheme with period 6, starting from rate_us_initial_delay (default -1). Tracing
            // -1: -1 % 6 is -1, so nothing shows and 0 is stored. The next open reads 0 and shows
            // the dialog, and after the reset to 1 it returns every sixth open.
            long rateUsCount = getSharedPreferences("PREFERENCE2", MODE_PRIVATE).getLong("rateUsOpenedCount", Analytics.getLong("rate_us_initial_delay", -1));
            getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putLong("rateUsOpenedCount", rateUsCount + 1).commit();
            if (rateUsCount % 6 == 0) {
                RatingDialogs.showRatingDialog(activityInstance);
                getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putLong("rateUsOpenedCount", 1).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The result is only logged, by the callback registered in the constructor.
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs the first visit once, then clears the flag so later opens skip the event.
        if (getSharedPreferences("PREFERENCE2", MODE_PRIVATE).getBoolean("firstTimeHome", true)) {
            getSharedPreferences("PREFERENCE2", MODE_PRIVATE).edit().putBoolean("firstTimeHome", false).commit();
            Analytics.logEvent("First_Time_Main_Activity");
        }

// <------------------------ updated the menu option as per the user consent------------------------>
        Menu menu=navigationView.getMenu();
        // The consent item is shown only when the consent SDK reports that privacy options are
        // required for this user.
        if(UserMessagingPlatform.getConsentInformation(activityInstance).getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED){
            menu.findItem(R.id.nav_consent).setVisible(true);

        } else {
           menu.findItem(R.id.nav_consent).setVisible(false);
        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated toolbar menu.
        getMenuInflater().inflate(R.menu.main, menu);

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the native ad instance counter, wipes the PAYMENT preferences as onStart also
        // does, and detaches the update listener if the manager was created.
        instanceCount = 0;
        SharedPreferences.Editor editor = getSharedPreferences("PAYMENT", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(updateListener);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch falls through to super, whose result is returned; unknown ids do nothing
        // here.
        switch (item.getItemId()) {

            case R.id.crown_paid:
                // Rereads the flag from preferences rather than the subscribed field captured in
                // onCreate.
                if (subscriptionPrefs.getBoolean("CheckSubscribe", false)) {
                    Analytics.logEvent("CROWN_CLICK_ALREADY_PREMIUM");
                    Toast.makeText(activityInstance, "You're already a Premium User of this app", Toast.LENGTH_SHORT).show();
                } else {
                    Analytics.logEvent("CROWN_CLICK");
                    openPremiumScreen();
                }

                break;
                case R.id.ss_house_ad:
                    Analytics.logEvent("HOUSE_AD_CLICKED");
                    Uri uri=Uri.parse("https://play.google.com/store/apps/details?id=smartswitch.datatransfer.phoneclone.phonetransfer.copymydata&referrer=utm_source%3Dwmr_housead");
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    break;

                case R.id.cv_house_ad:
                    Analytics.logEvent("HOUSE_AD_CLICKED");
                    uri=Uri.parse("https://play.google.com/store/apps/details?id=com.resumebuilder.cv.signaturemaker.coverletter.cvcreator&referrer=utm_source%3Dwmr_housead");
                    startActivity(new Intent(Intent.ACTION_VIEW,uri));
                    break;

                case R.id.status_help:

                    Analytics.logEvent("STATUS_HELP_DIALOG");
                    RatingDialogs.showHelpDialog(this);
                    break;
                case R.id.media_help:
                    Analytics.logEvent("MEDIA_HELP_DIALOG");
                    new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.help_heading))
                        .setMessage(getResources().getString(R.string.media_help_info_msg))
                        .setIcon(getResources().getDrawable(R.drawable.ic_help_outline))
                        .setPositiveButton(getResources().getString(R.string.dailog_ok), new CancelClickListener())
                        .show();
                    break;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each prepare stores the menu in the static field and rewires the search view's listeners
        // before updateMenuItems sets visibility for the current tab.
        optionsMenu = menu;
        Menu menuObj = optionsMenu;
        if (menuObj != null) {
            MenuItem searchItem = menuObj.findItem(R.id.menu_searchview);
            SearchView searchView = (SearchView) searchItem.getActionView();

            searchItem.setOnActionExpandListener(new SearchExpandListener(searchView));

            searchItem.setOnMenuItemClickListener(new SearchClickListener(searchView));

            searchView.setOnCloseListener(new SearchCloseListener(searchItem));

            searchView.setOnQueryTextListener(new SearchQueryListener());
        }

        updateMenuItems();
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
        // PAYMENT preferences are wiped on every start. The package is reread with an empty
        // default, so when nothing is stored no drawer item changes. setTheme at this point only
        // affects views inflated later, not those already shown.
        SharedPreferences.Editor editor = getSharedPreferences("PAYMENT", MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
        businessPackage= getSharedPreferences("Normal_Whatsapp",Context.MODE_PRIVATE).getString("business_whatsapp","");
        if (businessPackage.equals("com.whatsapp")) {
            setTheme(R.style.Theme_WA);



            Menu menu = navigationView.getMenu();
            menu.getItem(0).setChecked(true);

        } else if (businessPackage.equals("com.whatsapp.w4b")) {
            setTheme(R.style.Theme_BWA);

            Menu menu = navigationView.getMenu();
            menu.getItem(1).setChecked(true);
        }
    }

    /**
     * Sub shows the item for managing an existing subscription, Nosub the one that opens the
     * premium screen; onCreate always passes exactly one as true.
     */
    public void updateSubscriptionMenu(boolean Sub, boolean Nosub) {
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.getMenu();
        navigationView.getMenu().findItem(R.id.nav_subscribtion).setVisible(Sub);
        navigationView.getMenu().findItem(R.id.no_nav_subscribtion).setVisible(Nosub);

    }

    /**
     * Always a new ChatsFragment; currentTab is not touched, so callers must set it themselves.
     */
    public void showChatsFragment() {
        ChatsFragment chatsFragment = new ChatsFragment();
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.db_frame, chatsFragment);
        fragmentTransaction.commitAllowingStateLoss();
        titleView.setText(R.string.recoverd_chat);
    }

    @SuppressLint("MissingPermission")
    public void loadNativeAd(Context context, TemplateView templateView) {


        // The key is the Analytics value named by the native_ad_key_main resource. An empty key,
        // or instanceCount of 4 or more, hides the native area instead of loading.
        String adKey = Analytics.getString(context.getResources().getString(R.string.native_ad_key_main), "");


        if (instanceCount < 4 && !adKey.equals("") ) {
            AdRequest adRequest = new AdRequest.Builder().build();
            // The ad goes into the given template with AdChoices in the top right; failures are
            // ignored, so the template keeps its current visibility.
            AdLoader adLoader = new AdLoader.Builder(context, adKey).forNativeAd(new NativeAdLoadedListener(templateView))
                    .withAdListener(new NativeAdFailedListener())
                    .withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build())
                    .build();
            adLoader.loadAd(adRequest);

        } else {

            hideNativeAd();
        }
    }


    /*
     *   Opens the premium screen
     * */
    public void openPremiumScreen() {
        // Depends on activityInstance, so it only works after onCreate has set it; the extra tells
        // the premium screen it wasn't opened from onboarding.
        Intent intent = new Intent(activityInstance, PremiumActivity.class);
        intent.putExtra("fromOnboardingLanguage", false);
        startActivity(intent);
    }

/*
*   It is just to update the menu item according to fragment selected
* */
    public void updateMenuItems() {

        // Every lookup uses the static optionsMenu; if it is null or an item is missing, the
        // exception is swallowed and the remaining changes are skipped.
        try {
            MenuItem mediaHelp = optionsMenu.findItem(R.id.media_help);
            MenuItem searchItem = optionsMenu.findItem(R.id.menu_searchview);
            MenuItem statusHelp = optionsMenu.findItem(R.id.status_help);
            // Both house-ad items are hidden, then at most one is shown again: "cv" or "ss" from
            // the house_ad value, none for any other value.
            optionsMenu.findItem(R.id.ss_house_ad).setVisible(false);
            optionsMenu.findItem(R.id.cv_house_ad).setVisible(false);
            switch (Analytics.getString("house_ad", "")) {
                case "cv":
                    optionsMenu.findItem(R.id.cv_house_ad).setVisible(true);
                    break;
                case "ss":
                    optionsMenu.findItem(R.id.ss_house_ad).setVisible(true);
                    break;
            }

            // Media and status tabs hide and collapse search and clear its query without
            // submitting; they differ only in which help item shows. Any other tab shows search
            // and neither help item.
            if (currentTab == 1) {
                MenuItem searchItem2 = optionsMenu.findItem(R.id.menu_searchview);
                SearchView searchView2 = (SearchView) searchItem2.getActionView();
                searchItem2.setVisible(false);
                searchItem2.collapseActionView();
                searchView2.setQuery("", false);
                mediaHelp.setVisible(true);
                statusHelp.setVisible(false);


            } else if (currentTab == 2) {
                mediaHelp.setVisible(false);
                statusHelp.setVisible(true);
                MenuItem searchItem2 = optionsMenu.findItem(R.id.menu_searchview);
                SearchView searchView2 = (SearchView) searchItem2.getActionView();
                searchItem2.setVisible(false);
                searchItem2.collapseActionView();
                searchView2.setQuery("", false);

            }
            else{
                mediaHelp.setVisible(false);
                searchItem.setVisible(true);
                statusHelp.setVisible(false);


            }
        } catch (Exception ignored) {

        }
    }


    public MainActivity() {
        super();
        // Launchers must be registered before the activity is created, so this happens in the
        // constructor; the callback only logs whether the permission was granted.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                granted -> Analytics.logEvent(granted ? "NOTIFICATION_PERMISSION_ALLOWED" : "NOTIFICATION_PERMISSION_DENIED")
        );
    }


    /**
     * Runs a tab or messenger switch after the interstitial on every lowAdWaitCount-th action;
     * with no ad ready, showInterstitial runs it at once.
     */
    public static void runAfterInterstitial(MainActivity activity, String placement, Callable task) {
        // Only when the count returned for this action is a multiple of lowAdWaitCount is the
        // interstitial path taken. Otherwise the task runs right now on the caller's thread, and
        // any exception is printed, not rethrown.
        if (InterstitialAds.incrementActionCount(activity) % InterstitialAds.lowAdWaitCount == 0L) {
            InterstitialAds.showInterstitial(activity, true, placement, task);
        } else {
            try {
                task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bottom bar: Chats, Media and Status replace the fragment in db_frame. Open selections end
     * and playing audio stops first.
     */
    public static final class NavigationListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        public final MainActivity mainActivity;

        public NavigationListener(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Runs before the switch, even when the switch itself then waits behind an
            // interstitial.
            resetMediaLists(mainActivity);
            if (item.getItemId() == R.id.media) {
                runAfterInterstitial(mainActivity, "Media_Tab", new MultiTaskCallable(this, 0));
            } else if (item.getItemId() == R.id.status_saver) {
                runAfterInterstitial(mainActivity, "Status_Tab", new StatusTabCallable(this));
            } else {
                runAfterInterstitial(mainActivity, "Chats_Tab", new MainTabResetTask(this));
            }
            // Returning true lets the bottom bar mark the tapped item selected at once, before any
            // deferred task has run.
            return true;
        }
    }

    /**
     * Drawer: WhatsApp or WhatsApp Business, the privacy options form and the subscription items.
     */
    public static final class WhatsAppTypeSelector implements NavigationView.OnNavigationItemSelectedListener {
        public final MainActivity mainActivity;

        public WhatsAppTypeSelector(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            ((DrawerLayout) mainActivity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
            // Only the two messenger switches pass through runAfterInterstitial; the consent form
            // and the subscription items act immediately.
            int id = item.getItemId();
            if (id == R.id.nav_whatsapp) {
                runAfterInterstitial(mainActivity, "Switch_WA", new SetWhatsAppTask(this));
            } else if (id == R.id.nav_business_whatsapp) {
                runAfterInterstitial(mainActivity, "Switch_WA_BUS", new SetWhatsAppBusinessTask(this));
            } else if (id == R.id.nav_consent) {
                // Opens the consent SDK's privacy options form; its dismissal goes to
                // ConsentFormDismissListener.
                UserMessagingPlatform.showPrivacyOptionsForm(mainActivity, new ConsentFormDismissListener());
            } else if (id == R.id.no_nav_subscribtion) {
                mainActivity.openPremiumScreen();
            } else if (id == R.id.nav_subscribtion) {
                // Opens the store's subscription management page in whichever app handles the view
                // intent.
                mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/account/subscriptions")));
            }
            return true;
        }
    }
}
