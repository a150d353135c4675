/*
 * Immutable value pairing a notification with its id and foreground service type, with equals,
 * hashCode and toString over all three fields.
 */
package app.work;

import android.app.Notification;

import androidx.annotation.NonNull;

/**
 * Holds a notification id, a foreground service type and the notification to show.
 */
public final class ForegroundInfo {

    public final int mNotificationId;
    public final @NonNull Notification mNotification;
    public final int mForegroundServiceType;

    /**
     * The arguments come in the order id, service type, notification, which differs from the field
     * order.
     */
    public ForegroundInfo(int notificationId, int foregroundServiceType,
            @NonNull Notification notification) {
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ForegroundInfo.class != o.getClass()) return false;

        ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) return false;
        if (mForegroundServiceType != that.mForegroundServiceType) {
            return false;
        }
        // The int fields are compared first; the notification is checked last with its own equals.
        return mNotification.equals(that.mNotification);
    }

    @Override
    public int hashCode() {
        // A 31-multiplier hash consistent with equals: id 1, type 2 and notification hash h give
        // (31*1+2)*31+h = 1023+h.
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ForegroundInfo{mNotificationId=" + mNotificationId + ", mForegroundServiceType="
                + mForegroundServiceType + ", mNotification=" + mNotification + '}';
    }
}
