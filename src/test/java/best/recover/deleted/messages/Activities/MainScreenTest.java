/*
 * Checks MainActivity's bottom tabs, drawer, options menu, back handling, rating dialog, in-app
 * update, periodic work, premium pacing and app-open ad lookup. Each test opens a fresh activity
 * through open, which drains the looper, and then inspects the db_frame fragment, the static
 * optionsMenu, toasts, dialogs, intents taken from Started.next and shared preferences. Setup
 * fixes both interstitial wait counts, and teardown restores the default Remote Config. Several
 * tests open the activity more than once, because the counters behind rating and premium pacing
 * persist in shared preferences between opens.
 */
package best.recover.deleted.messages.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.recovery.InterstitialAds;
import app.statussaver.ChatsFragment;
import app.statussaver.MediaFragment;
import app.statussaver.StatusSaverFragment;
import best.recover.deleted.messages.R;
import best.recover.deleted.messages.Utils.AppOpenManager;
import best.recover.deleted.messages.Utils.PeriodicWorker;
import testing.Await;
import testing.Messenger;
import testing.Started;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Context app;

    @Before
    public void fresh() {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        // Both wait counts are static, so they are set before every test to keep ad pacing the
        // same whichever test ran first.
        InterstitialAds.lowAdWaitCount = 4;
        InterstitialAds.highAdWaitCount = 4;
    }

    @After
    public void defaultConfig() {
        FirebaseRemoteConfig.BACKEND.clear();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private MainActivity open() {
        // Drains the looper after setup so fragments, menus and dialogs from startup exist before
        // any assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.settle();
        return main;
    }

    private Intent next(MainActivity main) {
        return Started.next(main);
    }

    @Test
    public void theBottomBarSwitchesTabsTitlesAndMenus() {
        // The status tab is shown in the bottom bar only when this key is true; the last check
        // shows it hidden under the default config.
        FirebaseRemoteConfig.BACKEND.put("show_status_on_bottom_nav", "true");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        MainActivity main = open();
        BottomNavigationView bar = main.findViewById(R.id.bottom_navigatin_view);
        assertTrue(bar.getMenu().findItem(R.id.status_saver).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.db_frame) instanceof ChatsFragment);

        bar.setSelectedItemId(R.id.media);
        Await.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.db_frame) instanceof MediaFragment);
        assertEquals(app.getString(R.string.recoverd_media), main.titleView.getText().toString());
        // optionsMenu is static, so each tab switch must update the shared menu: media shows its
        // help item and hides search.
        assertTrue(MainActivity.optionsMenu.findItem(R.id.media_help).isVisible());
        assertFalse(MainActivity.optionsMenu.findItem(R.id.menu_searchview).isVisible());

        bar.setSelectedItemId(R.id.status_saver);
        Await.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.db_frame) instanceof StatusSaverFragment);
        assertEquals(app.getString(R.string.status), main.titleView.getText().toString());
        assertTrue(MainActivity.optionsMenu.findItem(R.id.status_help).isVisible());

        bar.setSelectedItemId(R.id.chats);
        Await.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.db_frame) instanceof ChatsFragment);
        assertEquals(0, main.currentTab);
        // Three tab switches leave actionCount at 2.
        assertEquals(2L, app.getSharedPreferences("ACTIVITY_COUNT", 0).getLong("actionCount", 0));

        FirebaseRemoteConfig.BACKEND.clear();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        assertFalse(open().<BottomNavigationView>findViewById(R.id.bottom_navigatin_view).getMenu().findItem(R.id.status_saver).isVisible());
    }

    @Test
    public void theDrawerSwitchesMessengerAndOffersPremium() {
        MainActivity main = open();
        NavigationView drawer = main.findViewById(R.id.nav_view);
        Menu items = drawer.getMenu();
        assertFalse(items.findItem(R.id.nav_consent).isVisible());
        // Without a subscription, the drawer shows the non-subscriber premium item and hides the
        // subscriber one.
        assertTrue(items.findItem(R.id.no_nav_subscribtion).isVisible());
        assertFalse(items.findItem(R.id.nav_subscribtion).isVisible());

        items.performIdentifierAction(R.id.no_nav_subscribtion, 0);
        assertEquals(PremiumActivity.class.getName(), next(main).getComponent().getClassName());

        // Choosing the business messenger stores its package name, finishes the activity and
        // starts a new MainActivity. The reopened drawer then has that item checked.
        items.performIdentifierAction(R.id.nav_business_whatsapp, 0);
        Await.settle();
        assertEquals("com.whatsapp.w4b", app.getSharedPreferences("Normal_Whatsapp", 0).getString("business_whatsapp", ""));
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), next(main).getComponent().getClassName());
        MainActivity business = open();
        assertTrue(business.<NavigationView>findViewById(R.id.nav_view).getMenu().findItem(R.id.nav_business_whatsapp).isChecked());
    }

    @Test
    public void theOptionsMenuOpensPremiumHouseAdsAndHelp() {
        // house_ad set to cv shows only that house ad item.
        FirebaseRemoteConfig.BACKEND.put("house_ad", "cv");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        MainActivity main = open();
        Menu menu = MainActivity.optionsMenu;
        assertTrue(menu.findItem(R.id.cv_house_ad).isVisible());
        assertFalse(menu.findItem(R.id.ss_house_ad).isVisible());

        main.onOptionsItemSelected(menu.findItem(R.id.crown_paid));
        assertEquals(PremiumActivity.class.getName(), next(main).getComponent().getClassName());
        main.onOptionsItemSelected(menu.findItem(R.id.cv_house_ad));
        // Only the store URL prefix is checked, so any further query on the link is allowed.
        assertTrue(next(main).getData().toString().startsWith("https://play.google.com/store/apps/details?id=com.resumebuilder"));
        main.onOptionsItemSelected(menu.findItem(R.id.media_help));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Once subscribed, the crown item shows a toast and starts nothing.
        app.getSharedPreferences("CHECKSUBSCRIBE", 0).edit().putBoolean("CheckSubscribe", true).commit();
        main.onOptionsItemSelected(menu.findItem(R.id.crown_paid));
        assertEquals("You're already a Premium User of this app", ShadowToast.getTextOfLatestToast());
        assertNull(next(main));
    }

    @Test
    public void backClosesTheDrawerThenNeedsTwoQuickPressesToExit() {
        MainActivity main = open();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // An open drawer takes the back press, so no exit toast appears and the activity keeps
        // running.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertNull("an open drawer takes the press", ShadowToast.getLatestToast());
        assertFalse(main.isFinishing());
        drawer.closeDrawer(GravityCompat.START, false);

        // The first press shows the exit toast and the second one finishes. They follow at once
        // here, inside the quick-press window.
        main.onBackPressed();
        assertEquals(app.getString(R.string.exit_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theSecondOpenAsksForARatingOnce() {
        open();
        Dialog first = ShadowDialog.getLatestDialog();
        // The first open may show no dialog at all, or some other dialog, but never the rating
        // one.
        assertTrue(first == null || first.findViewById(R.id.like) == null);
        open();
        Dialog rating = ShadowDialog.getLatestDialog();
        assertNotNull(rating.findViewById(R.id.like));
        // Dislike thanks the user, closes the dialog and marks the rating as shown.
        rating.findViewById(R.id.dislike).performClick();
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        assertTrue(app.getSharedPreferences("rating", 0).getBoolean("InAppRatingShown", false));
    }

    @Test
    public void likingTriesTheInAppReviewFirstAndTheStorePageAfter() {
        open();
        MainActivity second = open();
        Dialog rating = ShadowDialog.getLatestDialog();
        // The first like tries the in-app review: it sets inAppRatingShow and starts nothing. A
        // second like then opens the store page.
        rating.findViewById(R.id.like).performClick();
        Await.settle();
        assertTrue(app.getSharedPreferences("PREFERENCE2", 0).getBoolean("inAppRatingShow", false));
        assertNull(next(second));
        rating.findViewById(R.id.like).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=best.recover.deleted.messages", next(second).getData().toString());
    }

    @Test
    public void aDownloadedUpdateOffersReloadWhichInstallsIt() {
        MainActivity main = open();
        FakeAppUpdateManager updates = new FakeAppUpdateManager(main);
        // Swaps in FakeAppUpdateManager and registers the activity's listener, so the test can
        // drive a flexible update through each stage.
        main.appUpdateManager = updates;
        updates.registerListener(main.updateListener);
        updates.setUpdateAvailable(2);
        updates.startUpdateFlowForResult(updates.getAppUpdateInfo().getResult(), com.google.android.play.core.install.model.AppUpdateType.FLEXIBLE, main, 22);
        updates.userAcceptsUpdate();
        updates.downloadStarts();
        // A completed download must show the reload snackbar, and its action must start the
        // install.
        updates.downloadCompletes();
        Await.settle();
        TextView message = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("App Almost Done", message.getText().toString());
        main.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(updates.isInstallSplashScreenVisible());
    }

    @Test
    public void thePeriodicWorkIsKeptWhileRecentAndReplacedWhenStale() throws Exception {
        open();
        WorkManager work = WorkManager.getInstance(app);
        List<WorkInfo> first = work.getWorkInfosForUniqueWork("RUN EVERY 4 HOURS").get();
        assertEquals(1, first.size());
        assertEquals(WorkInfo.State.ENQUEUED, first.get(0).getState());
        // Builds parameters by hand with a direct executor, so doWork runs synchronously on this
        // thread.
        WorkerParameters params = new WorkerParameters(first.get(0).getId(), Data.EMPTY, first.get(0).getTags(),
                new WorkerParameters.RuntimeExtras(), 0, Runnable::run, null, null, null, null);
        assertEquals(ListenableWorker.Result.success(), new PeriodicWorker(app, params).doWork());
        // A run records lastRun, which is expected to fall within the last 60 seconds.
        assertTrue(app.getSharedPreferences("WORK_MANAGER", 0).getLong("lastRun", 0) > System.currentTimeMillis() - 60_000);

        open();
        // Reopening while lastRun is recent keeps the same unique work id.
        assertEquals(first.get(0).getId(), work.getWorkInfosForUniqueWork("RUN EVERY 4 HOURS").get().get(0).getId());

        // Moves lastRun six hours back, or 21,600,000 ms, so the next open treats the work as
        // stale and enqueues work with a new id, read from the last entry.
        app.getSharedPreferences("WORK_MANAGER", 0).edit().putLong("lastRun", System.currentTimeMillis() - 6L * 60 * 60 * 1000).commit();
        open();
        List<WorkInfo> replaced = work.getWorkInfosForUniqueWork("RUN EVERY 4 HOURS").get();
        assertNotEquals(first.get(0).getId(), replaced.get(replaced.size() - 1).getId());
    }

    @Test
    public void everyFourthOpenShowsPremiumWhenTheConfigAllowsIt() {
        FirebaseRemoteConfig.BACKEND.put("hide_iap_screen", "false");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        // Open 1 shows premium, opens 2 to 4 do not, and open 5 shows it again, so premium appears
        // every fourth open after the first.
        MainActivity firstOpen = open();
        assertEquals(PremiumActivity.class.getName(), next(firstOpen).getComponent().getClassName());
        for (int i = 0; i < 3; i++) assertNull(next(open()));
        assertEquals(PremiumActivity.class.getName(), next(open()).getComponent().getClassName());

        app.getSharedPreferences("CHECKSUBSCRIBE", 0).edit().putBoolean("CheckSubscribe", true).commit();
        // A subscriber never sees premium, even across four more opens.
        for (int i = 0; i < 4; i++) assertNull(next(open()));
    }

    @Test
    public void comingBackToTheForegroundLooksForAnAppOpenAdAndGetsNone() {
        // Sets up the process lifecycle provider so going to the background and back reaches the
        // app-open manager.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // Resets the static application so the splash creates a new manager for this test.
        AppOpenManager.application = null;
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        Await.settle();
        assertNotNull(splash.get().appOpenManager);
        // Pausing and stopping the splash sends the app to the background, and the 2-second idle
        // lets that settle before MainActivity comes to the front.
        splash.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Await.settle();
        // The foreground return leaves appOpenAdCount at 2.
        assertEquals(2L, app.getSharedPreferences("PREFERENCE2", 0).getLong("appOpenAdCount", 0));
        List<String> events = FirebaseAnalytics.getInstance(app).loggedEvents;
        assertTrue(events.contains("AppOpen_NotAvailable"));
        assertTrue(events.contains("AppOpen_onAdFailedToLoad"));
        // No ad loads, so the failure events are logged and appOpenAd stays null.
        assertNull(splash.get().appOpenManager.appOpenAd);
    }
}
