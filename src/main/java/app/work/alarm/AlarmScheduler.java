/*
 * Schedules and cancels exact wake-up alarms that deliver a delay-met intent for a WorkManager
 * work spec to SystemAlarmService. Each work spec's alarm id is stored in the WorkManager database
 * as a SystemIdInfo row and used as the PendingIntent request code, so a later cancel or
 * reschedule can rebuild a matching PendingIntent. setAlarm reuses a stored id or allocates and
 * stores a new one, and cancelAlarm cancels the alarm and then deletes the row.
 */
package app.work.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.work.Logger;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.SystemIdInfo;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.utils.IdGenerator;

public abstract class AlarmScheduler {

    public static final String TAG = Logger.tagWithPrefix("Alarms");

    /** The intent of work-runtime's package-private CommandHandler.createDelayMetIntent (2.7.1). */
    public static Intent createDelayMetIntent(Context context, String workSpecId) {
        // PendingIntent matching compares action and component but not extras, so the request
        // code, the alarm id, is what tells one work spec's alarm from another's.
        return new Intent(context, SystemAlarmService.class)
                .setAction("ACTION_DELAY_MET")
                .putExtra("KEY_WORKSPEC_ID", workSpecId);
    }

    public static void cancelAlarm(Context context, WorkManagerImpl workManager, String workSpecId) {
        final WorkDatabase workDatabase = workManager.getWorkDatabase();
        final SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();
        SystemIdInfo info = systemIdInfoDao.getSystemIdInfo(workSpecId);
        // With no stored row there is no id to cancel by, and the method does nothing.
        if (info != null) {
            cancelExistingAlarm(context, workSpecId, info.systemId);
            Logger.get().debug(TAG, String.format("Removing SystemIdInfo for workSpecId (%s)", workSpecId));
            // The row is deleted only after the cancel, which still needs its id.
            systemIdInfoDao.removeSystemIdInfo(workSpecId);
        }
    }

    public static void cancelExistingAlarm(Context context, String workSpecId, int alarmId) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = createDelayMetIntent(context, workSpecId);
        PendingIntent pendingIntent
                = PendingIntent.getService(
                context,
                alarmId,
                intent,
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // With FLAG_NO_CREATE, getService returns null instead of creating a PendingIntent when
        // none matches, so an alarm that was never set is skipped.
        if (pendingIntent != null && alarmManager != null) {
            Logger.get().debug(TAG, String.format("Cancelling existing alarm with (workSpecId, systemId) (%s, %s)", workSpecId, alarmId));
            alarmManager.cancel(pendingIntent);
        }
    }

    public static void setAlarm(Context context, WorkManagerImpl workManager, String workSpecId, long triggerAt) {
        final WorkDatabase workDatabase = workManager.getWorkDatabase();
        final SystemIdInfoDao systemIdInfoDao = workDatabase.systemIdInfoDao();
        final SystemIdInfo info = systemIdInfoDao.getSystemIdInfo(workSpecId);
        if (info != null) {
            // With a stored id, the old alarm is cancelled first and then rescheduled under the
            // same id.
            cancelExistingAlarm(context, workSpecId, info.systemId);
            setExactAlarm(context, workSpecId, info.systemId, triggerAt);
        } else {
            // The new id comes from IdGenerator over the WorkManager database, and the row is
            // inserted before scheduling so that a later cancel can find it.
            final IdGenerator idGenerator = new IdGenerator(workDatabase);
            int alarmId = idGenerator.nextAlarmManagerId();
            systemIdInfoDao.insertSystemIdInfo(new SystemIdInfo(workSpecId, alarmId));
            setExactAlarm(context, workSpecId, alarmId, triggerAt);
        }
    }

    public static void setExactAlarm(Context context, String workSpecId, int alarmId, long triggerAt) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // FLAG_UPDATE_CURRENT keeps any matching PendingIntent but replaces its extras with this
        // intent's.
        Intent intent = createDelayMetIntent(context, workSpecId);
        PendingIntent pendingIntent
                = PendingIntent.getService(
                context,
                alarmId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the
        // device to deliver it; for example, System.currentTimeMillis() + 60000 fires a minute
        // later.
        if (alarmManager != null) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        }
    }
}
