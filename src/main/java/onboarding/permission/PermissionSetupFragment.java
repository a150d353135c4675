/*
 * Runs the permission step of onboarding. It shows one row per grant: legacy storage, the
 * Android/media folder, notification listener access, the battery optimization exemption and
 * vendor auto-start. A row's button turns green with the "allowed" text once its check passes;
 * otherwise the button opens the matching request or system screen. The static check methods read
 * live system state, and on success they log analytics events while a flag in the "pref" shared
 * preferences is unset. The storage and folder checks may also load interstitials, guarded by the
 * static OnBoardingScreenActivity.defaultFalse flag. Results come back through onActivityResult,
 * onRequestPermissionsResult and onStart, and each calls
 * OnBoardingScreenActivity.updateNextButtonState after repainting a button.
 */
package onboarding.permission;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.recovery.InterstitialAds;
import analytics.Analytics;
import androidx.core.content.PermissionChecker;

import best.recover.deleted.messages.Activities.OnBoardingScreenActivity;
import best.recover.deleted.messages.Activities.UseThisFolderGuide;
import best.recover.deleted.messages.NotificationClassess.NotificationService;
import best.recover.deleted.messages.R;

public class PermissionSetupFragment extends Fragment {

    /**
     * storageButton asks for the runtime storage permissions below API 30, and
     * android11StorageButton opens the folder picker on API 30 and above; onCreateView hides the
     * row that does not apply.
     */
    public TextView storageButton, android11StorageButton;
    public TextView notificationButton;
    public TextView autoStartButton;
    public TextView batteryButton;
    /**
     * folderRequestCode is matched in onActivityResult, and storageRequestCode is matched in
     * onRequestPermissionsResult, so each field must keep the same value at its launch site and at
     * its callback.
     */
    public int folderRequestCode = 500;
    public int storageRequestCode = 333;
    /**
     * These containers are hidden in onCreateView depending on API level, manufacturer and a
     * remote flag; only the views inside them get listeners.
     */
    public LinearLayout mediaAccessContainer;
    public LinearLayout autoStartContainer;
    public LinearLayout storageAccessContainer;
    public LinearLayout ignoreBatteryContainer;
    /**
     * fragment_step_five is hidden when the onboarding ad setting is native, using the same rule
     * as StepOneFragment.
     */
    public ImageView fragment_step_five;
    public TextView mediaAccessHelperText;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result is handled, and only when the chosen tree is exactly the
        // Android/media URI; any other folder leaves the button unchanged, so the user has to pick
        // again.
        if (requestCode == folderRequestCode && resultCode == Activity.RESULT_OK) {
            if (data.getData().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia")) {
                // Taking a persistable grant is what makes the URI appear in
                // getPersistedUriPermissions, which isAndroid11FolderGranted scans later and
                // across restarts.
                getActivity().getContentResolver().takePersistableUriPermission(
                        data.getData(),
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // Logging errors are caught here so that the button is still repainted and the
                // next-button state is still refreshed.
                try {
                    // The two events are logged only while folderEventLogged is false; the flag is
                    // then written synchronously with commit, so a later check does not log them a
                    // second time.
                    boolean folderEventLogged = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("folderEventLogged", false);
                    if (!folderEventLogged) {
                        Analytics.logEvent("Android11_Allowed");
                        Analytics.logEvent("Storage_Allowed");
                    }
                    getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("folderEventLogged", true).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                android11StorageButton.setText(getString(R.string.allowed));
                android11StorageButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
                OnBoardingScreenActivity.updateNextButtonState(getContext());
            }
        }
    }

    /**
     * Battery and auto-start are not required. Below API 30 the folder check returns true, and
     * from API 30 the storage check returns true, so in practice this means notification access
     * plus the one storage check that applies. Calling it can log events and load ads as side
     * effects of the checks.
     */
    public static boolean allPermissionsGranted(Context context) {
        return isNotificationListenerEnabled(context)
                && isAndroid11FolderGranted(context)
                && isStoragePermissionGranted(context);
    }

    /**
     * Always true below API 30. From API 30 it needs a persisted grant whose URI string equals the
     * Android/media tree exactly; a grant on a parent or child tree does not count.
     */
    public static boolean isAndroid11FolderGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
                if (permission.getUri().toString().equals("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fmedia")) {
                    boolean folderEventLogged = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("folderEventLogged", false);
                    if (!folderEventLogged) {
                        Analytics.logEvent("Android11_Allowed");
                        Analytics.logEvent("Storage_Allowed");
                    }
                    // Interstitials load at most once per process: the static flag is set only
                    // after loadInterstitials runs, and the remote switch defaults to true. The
                    // context is cast to Activity for that call.
                    if (!OnBoardingScreenActivity.defaultFalse) {
                        Boolean aBoolean = (Boolean) Analytics.getBoolean("load_inter_on_permission", true);
                        if (aBoolean) {
                            InterstitialAds.loadInterstitials((Activity) context);
                            OnBoardingScreenActivity.defaultFalse = true;
                        }
                    }
                    // The flag is rewritten on every successful check, not only on the first one.
                    context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("folderEventLogged", true).commit();
                    return true;
                }
            }
            // This is reached on API 30 and above when no persisted grant matches.
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated with attachToRoot false; the fragment manager attaches the
        // returned view.
        View view = inflater.inflate(R.layout.fragment_step_five, container, false);

        storageButton = (TextView) view.findViewById(R.id.StoragePerAllowBtn);
        notificationButton = (TextView) view.findViewById(R.id.NotificationPerAllowBtn);
        autoStartButton = view.findViewById(R.id.AutoSortPerAllowBtn);
        batteryButton = view.findViewById(R.id.BatteryPerAllowBtn);
        android11StorageButton = view.findViewById(R.id.Android11StoragePerAllowBtn);
        mediaAccessContainer = view.findViewById(R.id.mediaAccessContainer);
        autoStartContainer = view.findViewById(R.id.autoStartContainer);
        storageAccessContainer = view.findViewById(R.id.storageAccessContainer);
        ignoreBatteryContainer = view.findViewById(R.id.ignoreBatteryContainer);

        // Find the helper text TextView
        mediaAccessHelperText = view.findViewById(R.id.media_access_helper_text);
        fragment_step_five = view.findViewById(R.id.imageOnboarding);

        // The image is hidden only when the ad value is "native" and the placement is top, bottom
        // or big. With the defaults ("top" and an empty ad value) it stays visible, and "native"
        // with "middle" also keeps it.
        String str = Analytics.getString("onboarding_cta_placement", "top");
        String estr = Analytics.getString("onboarding_screen_ad", "");
        if (estr.equals("native")
                &&((str.equals("top") || str.equals("bottom")) || (str.equals("big"))))
        {
            fragment_step_five.setVisibility(View.GONE);
        }

        // Check for the remote value of "media_helper_text"
        Long annotationLong = Analytics.getLong("media_helper_text", 0L);
        // Only the value 1 selects the third text; the default 0 and any other number select the
        // fifth.
        if (annotationLong == 1) {
            // Display the string from strings.xml if the value is 1
            mediaAccessHelperText.setText(getString(R.string.onbard_fifth_fragment_third_text));
        } else {
            // Use the alternative helper text for all other values
            mediaAccessHelperText.setText(getString(R.string.onbard_fifth_fragment_fifth_text));
        }
// Exactly one storage row stays visible: media folder access from API 30, legacy runtime storage
// below it.
if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
    mediaAccessContainer.setVisibility(View.GONE);
} else {
                storageAccessContainer.setVisibility(View.GONE);
            }

// The battery row is hidden below API 23, where isBatteryOptimizationIgnored returns true anyway.
if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
    ignoreBatteryContainer.setVisibility(View.GONE);
}
        // This paints the initial state only; unlike the callbacks, it does not call
        // updateNextButtonState. These checks can also log events and load ads.
        if (isStoragePermissionGranted(getContext())) {
            storageButton.setText(getString(R.string.allowed));
            storageButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
        }
        if (isAndroid11FolderGranted(getContext())) {
            android11StorageButton.setText(getString(R.string.allowed));
            android11StorageButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
        }
        if (isNotificationListenerEnabled(getContext())) {
            notificationButton.setText(getString(R.string.allowed));
            notificationButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
        }
        if (isBatteryOptimizationIgnored(getContext())) {
            batteryButton.setText(getString(R.string.allowed));
            batteryButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
        }


        // The auto-start row needs API 29 or later, a lowercased manufacturer equal to one of the
        // eight listed names, and show_auto_start true. For example, a listed manufacturer on API
        // 28 leaves isOnList false, so the row is hidden.
        Boolean showAutoStart = Analytics.getBoolean("show_auto_start", true);
        Boolean isOnList = false;
        int apiLevel = android.os.Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.Q) {
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            String[] vendors = {"xiaomi", "oppo", "vivo", "letv", "honor", "asus", "nokia", "realme"};

            for (int i = 0; i < vendors.length; i++) {
                if (vendors[i].equals(manufacturer))
                    isOnList = true;
            }
        }

        if (!isOnList || !showAutoStart)
            autoStartContainer.setVisibility(View.GONE);
        // The click is always logged. The request is only made while the permission is missing,
        // and its outcome arrives in onRequestPermissionsResult with storageRequestCode.
        storageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("BelowAndroid11_Clicked");
                if (!isStoragePermissionGranted(getContext())) {
                    Analytics.logEvent("BelowAndroid11_Clicked_Open");
                    // The array order (write, then read) matters because
                    // onRequestPermissionsResult reads grantResults[0] as write and
                    // grantResults[1] as read.
                    requestPermissions(new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                    }, storageRequestCode);
                }


            }
        });

        android11StorageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Log "Android11_Clicked" event
                Analytics.logEvent("Android11_Clicked");
                if (!isAndroid11FolderGranted(getContext())) {
                    // Log "Android11_Clicked_Open" event
                    Analytics.logEvent("Android11_Clicked_Open");
                    // Below API 30 this branch does nothing, because the folder check already
                    // returns true there and the row is hidden.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Open the folder picker directly at Android/media
                        Intent intent = ((StorageManager) getActivity().getSystemService(Context.STORAGE_SERVICE))
                                .getPrimaryStorageVolume().createOpenDocumentTreeIntent();
                        // The initial URI is rewritten so the picker opens at Android/media:
                        // "/root/" becomes "/document/" and the encoded Android/media path is
                        // appended, so a value ending "/root/X" becomes
                        // "/document/X%3AAndroid%2Fmedia".
                        intent.putExtra("android.provider.extra.INITIAL_URI",
                                Uri.parse(intent.getParcelableExtra("android.provider.extra.INITIAL_URI").toString()
                                        .replace("/root/", "/document/") + "%3AAndroid%2Fmedia"));
                        startActivityForResult(intent, folderRequestCode);
                        // The guide activity is started right after the picker, with
                        // FLAG_ACTIVITY_SINGLE_TOP. The picker's result still returns to
                        // onActivityResult through folderRequestCode.
                        Intent guideIntent = new Intent(getActivity(), UseThisFolderGuide.class);
                        guideIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(guideIntent);
                    }
                }
            }
        });
        notificationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent("Notification_Permission_Clicked");
                if (!isNotificationListenerEnabled(getContext())) {
                    Analytics.logEvent("Notification_Permission_Clicked_Open");
                    // No result is awaited here; onStart rechecks the setting when the user comes
                    // back to this screen.
                    startActivity(getNotificationListenerIntent(NotificationService.class.getCanonicalName()));
                }
            }
        });
        autoStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This maps the manufacturer, compared case-insensitively, to a vendor settings
                // component. An unlisted manufacturer leaves the intent without a target, which
                // then resolves to nothing and shows the toast.
                Analytics.logEvent("AUTO_START_PERMISSION_BUTTON_CLICK");
                try {
                    // Vendor-specific auto start settings screens
                    Intent intent = new Intent();
                    String manufacturer = Build.MANUFACTURER;
                    if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.miui.securitycenter",
                                "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                    } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.coloros.safecenter",
                                "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                    } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.vivo.permissionmanager",
                                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                    } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.letv.android.letvsafe",
                                "com.letv.android.letvsafe.AutobootManageActivity"));
                    } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.huawei.systemmanager",
                                "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                    } else if ("asus".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.asus.mobilemanager",
                                "com.asus.mobilemanager.powersaver.PowerSaverSettings"));
                    } else if ("nokia".equalsIgnoreCase(manufacturer)) {
                        intent.setComponent(new ComponentName("com.evenwell.powersaving.g3",
                                "com.evenwell.powersaving.g3.exception.PowerSaverExceptionActivity"));
                    } else if ("realme".equalsIgnoreCase(manufacturer)) {
                        // The last listed manufacturer opens this app's details page instead,
                        // falling back to the list of all apps. It returns early and skips the
                        // resolve check below; if the fallback also fails, the outer catch shows
                        // the toast.
                        try {
                            Intent detailsIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                            detailsIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                            startActivity(detailsIntent);
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent("android.settings.MANAGE_APPLICATIONS_SETTINGS"));
                        }
                        return;
                    }
                    // The intent is launched only if some activity resolves it, so a missing
                    // vendor screen ends in the toast rather than a crash.
                    if (getActivity().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        Analytics.logEvent("AUTO_START_OPEN");
                        startActivity(intent);
                    } else {
                        Analytics.logEvent("AUTO_START_NOT_NEEDED_ELSE");
                        Toast.makeText(getContext(), getString(R.string.app_dont_need_permission), Toast.LENGTH_LONG)
                                .show();
                    }
                } catch (Exception e) {
                    Analytics.logEvent("AUTO_START_NOT_NEEDED_CATCH");
                    Toast.makeText(getContext(), getString(R.string.app_dont_need_permission), Toast.LENGTH_LONG)
                            .show();
                }
            }
        });
        batteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This opens the system list of battery optimization exceptions. The grant is
                // picked up by onStart when the user returns.
                if (!isBatteryOptimizationIgnored(getContext())) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        batteryButton.setText(getString(R.string.allowed));
                        batteryButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
                        OnBoardingScreenActivity.updateNextButtonState(getContext());
                    }

                }
            }
        });
        return view;
    }

    /**
     * Always true below API 23, where this optimization does not exist; from API 23 it asks
     * PowerManager about this package.
     */
    public static boolean isBatteryOptimizationIgnored(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        String packageName = context.getPackageName();
        boolean isIgnoringBatteryOptimization = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isIgnoringBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(packageName);
        }

        return isIgnoringBatteryOptimization;
    }

    /**
     * The secure setting holds colon-separated flattened component names. The match is by package
     * only, so any listener component of this app counts. A null or empty setting returns false,
     * and entries that fail to parse are skipped. For example, "a.b/.X:pkg/pkg.Svc" splits into
     * two entries, and only the second matches the package "pkg".
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        // Log "Notification_Allowed" event if not already logged
                        boolean notiEventLogged = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("notiEventLogged", false);
                        // Notification_Allowed is logged only while notiEventLogged is unset; the
                        // flag is then committed on every successful check.
                        if (!notiEventLogged) {
                            Analytics.logEvent("Notification_Allowed");
                        }
                        context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("notiEventLogged", true).commit();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Below API 30 both runtime permissions must be granted. Events and the one-time interstitial
     * load follow the same pattern as the folder check.
     */
    public static boolean isStoragePermissionGranted(Context context) {
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.R) {
            int writePermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

            boolean granted=(writePermission == PackageManager.PERMISSION_GRANTED) && (readPermission == PackageManager.PERMISSION_GRANTED);
            if(granted) {
                boolean storageEventLogged = context.getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("storageEventLogged", false);

                if (!storageEventLogged) {
                    Analytics.logEvent("BelowAndroid11_Allowed");
                    Analytics.logEvent("Storage_Allowed");
                }
                context.getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("storageEventLogged", true).commit();
                if(!OnBoardingScreenActivity.defaultFalse) {
                    Boolean aBoolean = (Boolean) Analytics.getBoolean("load_inter_on_permission", true);
                    if(aBoolean) {
                        InterstitialAds.loadInterstitials((Activity) context);
                        OnBoardingScreenActivity.defaultFalse=true;
                    }
                }
            }
            // A partial grant, such as read without write, returns false and leaves the button
            // unpainted.
            return granted;


        } else {
            // For Android 11 (API 30) and above, runtime storage permissions are not checked here.
            // The UI (fragment_step_five) shows separate containers based on API level:
            // mediaAccessContainer for API 30+ and storageAccessContainer for API < 30.

            return  true;
        }
    }

    /**
     * This picks the best settings screen for the given listener class name. From API 30 it
     * targets that component's detail page, except for two manufacturer names at exactly API 30
     * (the inner <= 30 test combined with the outer >= 30 test). API 23 to 29 and those exceptions
     * use buildNotificationSettingsIntent, and anything older uses a plain action string.
     */
    public static Intent getNotificationListenerIntent(String value) {
        boolean isForRealDevice = true;

        int apiLevel = android.os.Build.VERSION.SDK_INT;
        if (apiLevel >= 30) {
            String manufacturer = android.os.Build.MANUFACTURER.toLowerCase();
            // Samsung and Honor
            if (manufacturer.equals("honor") || manufacturer.equals("samsung")) {
                if (apiLevel <= 30)
                    isForRealDevice = false;
            }
        }

        if (apiLevel >= 30 && isForRealDevice) {
            try {
                // The component name uses a fixed package string, not one read from the Context.
                // Any exception while building the intent falls back to the settings-list intent.
                Intent intent =
                        new Intent(
                                "android.settings.NOTIFICATION_LISTENER_DETAIL_SETTINGS")
                                .putExtra(
                                        "android.provider.extra.NOTIFICATION_LISTENER_COMPONENT_NAME",
                                        new ComponentName("best.recover.deleted.messages", value)
                                                .flattenToString());
                return intent;
            } catch (Exception e) {
                return buildNotificationSettingsIntent(value);
            }
        } else if (apiLevel >= 23) {
            return buildNotificationSettingsIntent(value);
        } else {
            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
            return intent;
        }
    }

    /**
     * This opens the notification listener settings list. It carries "package/class" as a
     * flattened name in both the top-level extra and a nested bundle under
     * ":settings:show_fragment_args".
     */
    public static Intent buildNotificationSettingsIntent(String value) {
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);

        final String cn = "best.recover.deleted.messages" + "/" + (value);

        intent.putExtra(":settings:fragment_args_key", cn);

        Bundle showFragmentArgs = new Bundle();
        showFragmentArgs.putString(":settings:fragment_args_key", cn);

        intent.putExtra(":settings:show_fragment_args", showFragmentArgs);
        return intent;
    }

    @Override
    public void onStart() {
        super.onStart();


        // Settings screens opened by the notification and battery buttons return no result, so
        // those two grants are rechecked each time the fragment becomes visible. The storage and
        // folder grants arrive through their own callbacks instead.
        if (isNotificationListenerEnabled(getContext())) {
            notificationButton.setText(getString(R.string.allowed));
            notificationButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
            OnBoardingScreenActivity.updateNextButtonState(getContext());
        }

        if (isBatteryOptimizationIgnored(getContext())) {
            batteryButton.setText(getString(R.string.allowed));
            batteryButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
            OnBoardingScreenActivity.updateNextButtonState(getContext());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, which comes from a cancelled request, is ignored.
        if (requestCode == storageRequestCode && grantResults.length > 0) {
            boolean writePermission = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            boolean readPermission = (grantResults[1] == PackageManager.PERMISSION_GRANTED);
            // On API 30 and above read alone is enough; below it both must be granted. The storage
            // row is only visible below API 30.
            if ((readPermission == true && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) || (readPermission == true && writePermission == true)) {
                // Event logging failures are swallowed so that the button is still repainted and
                // the next-button state is refreshed.
                try {
                    boolean storageEventLogged = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).getBoolean("storageEventLogged", false);

                    if (!storageEventLogged) {
                        Analytics.logEvent("BelowAndroid11_Allowed");
                        Analytics.logEvent("Storage_Allowed");
                    }
                    getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE).edit().putBoolean("storageEventLogged", true).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                storageButton.setText(getString(R.string.allowed));
                storageButton.setBackgroundColor(getResources().getColor(R.color.green_disabled));
                OnBoardingScreenActivity.updateNextButtonState(getContext());
            }
        }
    }

}
