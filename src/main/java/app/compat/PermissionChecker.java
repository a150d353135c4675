package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Process;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import appops.AppOpsApi23;
import appops.AppOpsApi29;
import util.ObjectsUtil;

/**
 * Helper for checking
 * {@link android.content.pm.PackageManager permissions} of package.
 * <p>
 * A permission counts as granted only if
 * {@link android.content.Context#checkPermission(String, int, int)} grants it and, when the
 * permission has an associated app op, that app op is allowed as well.
 */
public final class PermissionChecker {

    /**
     * Checks whether you have been granted a particular permission.
     *
     * @param context    Context for accessing resources.
     * @param permission The name of the permission being checked.
     * @return {@link android.content.pm.PackageManager#PERMISSION_GRANTED} if your process
     * holds the given permission, {@link android.content.pm.PackageManager#PERMISSION_DENIED}
     * if it does not or {@code -2} if the app op for the permission is denied.
     * @see #checkCallingPermission(android.content.Context, String)
     */
    public static int checkSelfPermission(@NonNull Context context, @NonNull String permission) {
        return checkPermissionAndAppOp(context, permission, Process.myPid(), Process.myUid(),
                context.getPackageName());
    }

    /**
     * Checks whether the IPC you are handling has been granted a particular permission.
     *
     * @param context    Context for accessing resources.
     * @param permission The name of the permission being checked.
     * @return {@link android.content.pm.PackageManager#PERMISSION_GRANTED} if the calling
     * package has the given permission, {@link android.content.pm.PackageManager#PERMISSION_DENIED}
     * if it does not or {@code -2} if the app op for the permission is denied.
     * @see #checkSelfPermission(android.content.Context, String)
     */
    public static int checkCallingPermission(@NonNull Context context,
                                             @NonNull String permission) {
        // The calling package is known only when the call comes from this process; otherwise null
        // makes checkPermissionAndAppOp resolve it from the uid.
        final String packageName = Binder.getCallingPid() == Process.myPid()
                ? context.getPackageName() : null;
        return checkPermissionAndAppOp(context, permission, Binder.getCallingPid(),
                Binder.getCallingUid(), packageName);
    }

    /**
     * Returns PERMISSION_GRANTED, PERMISSION_DENIED or -2. The runtime permission is checked
     * first, and the app op is consulted only when that grants and the permission maps to an op.
     */
    public static int checkPermissionAndAppOp(@NonNull Context context, @NonNull String permission,
                                              int pid, int uid, @Nullable String packageName) {
        if (context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
            return PackageManager.PERMISSION_DENIED;
        }

        // Below M no op lookup is made, so a permission granted by checkPermission counts as fully
        // granted.
        String op = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? AppOpsApi23.permissionToOp(permission) : null;
        if (op == null) {
            // No app op associated with the permission
            return PackageManager.PERMISSION_GRANTED;
        }

        if (packageName == null) {
            String[] packageNames = context.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0) {
                // The app op is associated with the permission and the package name could not
                // be resolved, so fail
                return PackageManager.PERMISSION_DENIED;
            }
            // A uid shared by several packages is checked only under the first package reported
            // for it.
            packageName = packageNames[0];
        }

        // Self means both this process's uid and this app's package name; a matching uid with
        // another package takes the non-self path.
        final boolean isSelf = android.os.Process.myUid() == uid
                && ObjectsUtil.areEqual(context.getPackageName(), packageName);

        int mode;
        if (isSelf) {
            // On Q and above the op is checked for the calling uid and then for this app's op package.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                AppOpsManager appOpsManager = AppOpsApi29.getAppOpsManager(context);

                // The op must be allowed first for the Binder calling uid and then for this app's
                // op package; outside an IPC the calling uid is this process's own.
                mode =
                        AppOpsApi29.checkOp(
                                appOpsManager,
                                op,
                                Binder.getCallingUid(),
                                packageName);

                if (mode == AppOpsManager.MODE_ALLOWED) {
                    mode =
                            AppOpsApi29.checkOp(
                                    appOpsManager,
                                    op,
                                    uid,
                                    AppOpsApi29.getOpPackageName(context));
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below Q the self case uses the same proxy-op call as the non-self path.
                mode = AppOpsApi23.noteProxyOp(AppOpsApi23.getSystemService(context, AppOpsManager.class), op,
                        packageName);
            } else {
                mode = AppOpsManager.MODE_IGNORED;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mode = AppOpsApi23.noteProxyOp(AppOpsApi23.getSystemService(context, AppOpsManager.class), op,
                    packageName);
        } else {
            mode = AppOpsManager.MODE_IGNORED;
        }

        // -2: the permission is granted but its app op is denied
        return mode == AppOpsManager.MODE_ALLOWED
                ? PackageManager.PERMISSION_GRANTED : -2;
    }
}
