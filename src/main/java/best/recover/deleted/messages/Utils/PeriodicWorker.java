/*
 * A WorkManager job whose whole work is stamping the current wall-clock time into private
 * preferences and reporting success.
 */
package best.recover.deleted.messages.Utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * The work that MainActivity schedules every four hours as "RUN EVERY 4 HOURS". Each run records
 * its time in WORK_MANAGER/lastRun, which decides whether MainActivity replaces or keeps it.
 */
public class PeriodicWorker extends Worker {

    public PeriodicWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        // apply() writes in the background, so the stamp may reach disk after the job reports
        // success. The value is wall-clock milliseconds, so a change to the device clock shifts
        // it.
        getApplicationContext().getSharedPreferences("WORK_MANAGER", Context.MODE_PRIVATE).edit()
                .putLong("lastRun", System.currentTimeMillis()).apply();
        // Always succeeds, so WorkManager never retries or backs off this job.
        return Result.success();
    }
}
