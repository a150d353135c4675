/*
 * Walks the first-run path: language picker, onboarding with its permission page, splash routing,
 * the premium screen and the usage report. Each test builds an activity with Robolectric, acts on
 * its views and reads the next started Intent through Started.next to see where the flow goes.
 * Remote Config values go into BACKEND and are activated through remote. Both setup and teardown
 * clear them, so one test's values never reach another. Permissions are granted directly, by
 * writing the notification-listener secure setting or taking a persistable URI permission, instead
 * of through the system screens.
 */
package best.recover.deleted.messages.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import app.messages.ChatDao;
import app.messages.ChatDatabase;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import best.recover.deleted.messages.R;
import onboarding.permission.PermissionSetupFragment;
import testing.Await;
import testing.Messenger;
import testing.Started;

@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {
    /**
     * Only this tree URI is expected to count as the granted folder; the onboarding test shows
     * that a Download tree is rejected.
     */
    static final String MEDIA_TREE = "content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia";
    private Context app;

    @Before
    public void freshInstall() {
        app = RuntimeEnvironment.getApplication();
        Messenger.install();
        // BACKEND is cleared and then re-activated, so every test starts from the default config.
        FirebaseRemoteConfig.BACKEND.clear();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    @After
    public void defaultConfig() {
        FirebaseRemoteConfig.BACKEND.clear();
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    /**
     * A value takes effect only after fetchAndActivate, so it must be set before the activity that
     * reads it is built.
     */
    static void remote(String key, String value) {
        FirebaseRemoteConfig.BACKEND.put(key, value);
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
    }

    private Intent next(Activity from) {
        return Started.next(from);
    }

    static void grantNotificationAccess(Context context) {
        // Writing the service's flattened component name into this setting is what marks
        // notification access as granted; an empty string revokes it.
        Settings.Secure.putString(context.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(context, NotificationService.class).flattenToString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void thePickerMarksTheCurrentLanguageAndGoesOnToPremium() {
        Intent start = new Intent(app, LanguagesActivity.class).putExtra("firstRun", true).putExtra("fromNav", false);
        LanguagesActivity picker = Robolectric.buildActivity(LanguagesActivity.class, start).setup().get();
        Await.settle();
        ListView list = picker.findViewById(R.id.languageList);
        // The picker lists 14 languages and marks English, the current locale, at the start.
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("English", LanguagesActivity.selectedTextView.getText().toString());

        // Clicking row 1 moves the mark to Portuguese.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("Português", LanguagesActivity.selectedTextView.getText().toString());
        // Scrolls to the last row and back to rebind the rows. The mark must stay on Portuguese,
        // and rows 0 and 2 must share one text colour, so no rebound row is wrongly marked.
        list.setSelection(13);
        Await.settle();
        list.setSelection(0);
        Await.settle();
        assertEquals("Português", LanguagesActivity.selectedTextView.getText().toString());
        assertEquals(((TextView) list.getChildAt(0).findViewById(R.id.language_name)).getCurrentTextColor(),
                ((TextView) list.getChildAt(2).findViewById(R.id.language_name)).getCurrentTextColor());
        picker.findViewById(R.id.languageDone).performClick();
        // Done applies the chosen locale at once and, on a first run, opens premium with both
        // flags set.
        assertEquals("pt", Locale.getDefault().getLanguage());
        Intent premium = next(picker);
        assertEquals(PremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertTrue(premium.getBooleanExtra("fromOnboardingLanguage", false));
        assertTrue(premium.getBooleanExtra("firstRun", false));
        // Restores English so later tests do not run in Portuguese.
        Locale.setDefault(Locale.ENGLISH);

        // With iap_first set to true, the same first run goes to onboarding instead of premium.
        remote("iap_first", "true");
        LanguagesActivity again = Robolectric.buildActivity(LanguagesActivity.class, start).setup().get();
        again.findViewById(R.id.languageDone).performClick();
        assertEquals(OnBoardingScreenActivity.class.getName(), next(again).getComponent().getClassName());
    }

    @Test
    public void onboardingGoesOnOnlyOnceEveryPermissionIsGranted() {
        Intent start = new Intent(app, OnBoardingScreenActivity.class).putExtra("firstRun", true).putExtra("fromNav", false);
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class, start).setup().get();
        MaterialButton nextButton = onboarding.findViewById(R.id.nextbtn);
        // The first Next moves to page 1, clears isFirstRun and disables the button until every
        // permission is granted.
        nextButton.performClick();
        Await.settle();
        assertEquals(1, OnBoardingScreenActivity.viewPager.getCurrentItem());
        assertFalse(app.getSharedPreferences("PREFERENCE2", 0).getBoolean("isFirstRun", true));
        assertFalse(nextButton.isEnabled());

        TextView notification = onboarding.findViewById(R.id.NotificationPerAllowBtn);
        notification.performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, next(onboarding).getAction());
        TextView folder = onboarding.findViewById(R.id.Android11StoragePerAllowBtn);
        folder.performClick();
        // The folder button starts two activities in order, the guide and then the tree picker, so
        // both are read one after the other.
        Intent guide = next(onboarding);
        assertEquals(UseThisFolderGuide.class.getName(), guide.getComponent().getClassName());
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, next(onboarding).getAction());

        PermissionSetupFragment page = (PermissionSetupFragment) onboarding.getSupportFragmentManager().getFragments().get(1);
        // A tree other than the media tree is refused and the folder stays ungranted.
        page.onActivityResult(page.folderRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ADownload")));
        assertFalse(PermissionSetupFragment.isAndroid11FolderGranted(onboarding));
        page.onActivityResult(page.folderRequestCode, Activity.RESULT_OK, new Intent().setData(Uri.parse(MEDIA_TREE)));
        assertEquals(app.getString(R.string.allowed), folder.getText().toString());
        assertTrue(PermissionSetupFragment.isAndroid11FolderGranted(onboarding));

        // Forcing the button on does not skip the check: with notification access still missing,
        // nothing starts.
        nextButton.setEnabled(true);
        nextButton.performClick();
        assertEquals(null, next(onboarding));
        grantNotificationAccess(app);
        // onStart is called by hand so the page re-reads the granted access and updates its label
        // and button.
        page.onStart();
        assertEquals(app.getString(R.string.allowed), notification.getText().toString());
        assertTrue(nextButton.isEnabled());
        nextButton.performClick();
        assertEquals(MainActivity.class.getName(), next(onboarding).getComponent().getClassName());
    }

    @Test
    public void theAutoStartButtonSaysWhenTheMakerNeedsNoSetting() {
        Intent start = new Intent(app, OnBoardingScreenActivity.class).putExtra("firstRun", false).putExtra("fromNav", false);
        OnBoardingScreenActivity onboarding = Robolectric.buildActivity(OnBoardingScreenActivity.class, start).setup().get();
        // The test expects this build's manufacturer to need no auto-start setting, so a toast
        // shows.
        onboarding.findViewById(R.id.AutoSortPerAllowBtn).performClick();
        assertEquals(app.getString(R.string.app_dont_need_permission), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOnboardingAdSettingKeepsHiddenSlotsHiddenAndMakesRoomForANativeAd() {
        Intent start = new Intent(app, OnBoardingScreenActivity.class).putExtra("firstRun", true).putExtra("fromNav", false);
        // With none, the ad view is hidden and the onboarding image stays visible.
        remote("onboarding_screen_ad", "none");
        OnBoardingScreenActivity none = Robolectric.buildActivity(OnBoardingScreenActivity.class, start).setup().get();
        assertEquals(View.GONE, none.adView.getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.imageOnboarding).getVisibility());

        remote("onboarding_screen_ad", "native");
        OnBoardingScreenActivity withNative = Robolectric.buildActivity(OnBoardingScreenActivity.class, start).setup().get();
        // With native, the first page hides its image to make room for the native ad.
        assertEquals(View.GONE, withNative.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.imageOnboarding).getVisibility());
    }

    @Test
    public void aRepeatedFirstRunSplashKeepsOneSetOfDemoLinesPerMessenger() {
        // Runs a first-run splash twice. Each messenger still has 2 demo lines afterwards, not 4,
        // so repeated seeding does not duplicate them.
        for (int run = 0; run < 2; run++) {
            splash().findViewById(R.id.counter).performClick();
            Await.settle();
        }
        ChatDao dao = ChatDatabase.getInstance(app).dao;
        assertEquals(2, dao.getMessages("Demo Chat", "com.whatsapp").size());
        assertEquals(2, dao.getMessages("Demo Chat", "com.whatsapp.w4b").size());
    }

    private SplashScreen splash() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Advances the main looper by 9 seconds so the splash's delayed work runs before the
        // counter is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(9));
        return splash;
    }

    @Test
    public void premiumShowsTheChosenOfferAndNoPurchaseGoesThrough() {
        splash();
        // The trial offer is chosen after the splash has run.
        remote("iap_type", "trial");
        Intent start = new Intent(app, PremiumActivity.class).putExtra("fromSplash", true);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class, start).setup().get();
        // Waits for the product to load and the button to show the trial label before checking the
        // product id and price text.
        Await.until(() -> premium.selectedProduct != null && premium.subscribeButton.getText().toString().equals("Start Free Trial"));
        assertEquals(app.getString(R.string.weekly_subscription_trial), premium.selectedProduct.getProductId());
        assertEquals("After FREE 3-day Renews at $4.99 billed every week", premium.pricingText.getText().toString());

        premium.subscribeButton.performClick();
        Await.settle();
        // Tapping subscribe does not complete a purchase here, so the subscription flag stays
        // false.
        assertFalse(app.getSharedPreferences("CHECKSUBSCRIBE", 0).getBoolean("CheckSubscribe", false));

        premium.privacy.performClick();
        assertEquals(Intent.ACTION_VIEW, next(premium).getAction());
        // Coming from the splash, the back card goes to the usage report and finishes premium.
        premium.backPressCard.performClick();
        assertEquals(UsageReportActivity.class.getName(), next(premium).getComponent().getClassName());
        assertTrue(premium.isFinishing());
    }

    @Test
    public void premiumWithoutANetworkShowsOnlyTheNoInternetMessage() {
        // With no active network, premium shows only the no-internet layout and hides subscribe.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        PremiumActivity premium = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(android.view.View.VISIBLE, premium.noInternetLayout.getVisibility());
        assertEquals(android.view.View.GONE, premium.subscribeButton.getVisibility());
    }

    @Test
    public void theUsageReportShowsTheCountersAndContinuesToMain() {
        app.getSharedPreferences("usage_stats", 0).edit().putLong("appOpenCount", 7).putLong("recChatsCount", 3)
                .putLong("recMessagesCount", 12).putLong("statusDownloadedCount", 2)
                .putLong("downloadDate", System.currentTimeMillis() - 36L * 60 * 60 * 1000).commit();
        UsageReportActivity report = Robolectric.buildActivity(UsageReportActivity.class).setup().get();
        assertEquals("7", ((TextView) report.findViewById(R.id.startAppCount)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.usageDays)).getText().toString());
        assertEquals("3", ((TextView) report.findViewById(R.id.chatsCount)).getText().toString());
        // The message count is shown with a leading tilde.
        assertEquals("~12", ((TextView) report.findViewById(R.id.messagesCount)).getText().toString());
        assertEquals("2", ((TextView) report.findViewById(R.id.statusCount)).getText().toString());

        report.continueButton.performClick();
        assertEquals(MainActivity.class.getName(), next(report).getComponent().getClassName());
    }

    @Test
    public void laterRunsGoToTheReportWhilePermissionsLastAndBackToLanguagesWithout() {
        // Clearing isFirstRun makes the splash take the later-run path.
        app.getSharedPreferences("PREFERENCE2", 0).edit().putBoolean("isFirstRun", false).commit();
        grantNotificationAccess(app);
        app.getContentResolver().takePersistableUriPermission(Uri.parse(MEDIA_TREE), Intent.FLAG_GRANT_READ_URI_PERMISSION);
        SplashScreen granted = splash();
        granted.findViewById(R.id.counter).performClick();
        Await.settle();
        // With both permissions still held, a later run goes to the usage report.
        assertEquals(UsageReportActivity.class.getName(), next(granted).getComponent().getClassName());

        // Emptying the listener setting revokes notification access, so the splash reopens the
        // languages screen with firstRun false.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        SplashScreen revoked = splash();
        revoked.findViewById(R.id.counter).performClick();
        Await.settle();
        Intent languages = next(revoked);
        assertEquals(LanguagesActivity.class.getName(), languages.getComponent().getClassName());
        assertFalse(languages.getBooleanExtra("firstRun", true));
    }
}
