/*
 * Checks that AlarmScheduler keeps one system id per work spec. Setting an alarm twice for the
 * same id reuses the stored system id and replaces the pending alarm. Cancelling removes both the
 * alarm and the stored id.
 */
package app.work.alarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemalarm.SystemAlarmService;
import androidx.work.impl.model.SystemIdInfoDao;
import androidx.work.impl.model.WorkSpec;
import executor.MainThreadExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmSchedulerTest {

    @Test
    public void setReusesTheStoredIdAndCancelRemovesAlarmAndId() {
        Application ctx = RuntimeEnvironment.getApplication();
        // Both executors run tasks inline, so setAlarm's database and alarm work are finished by
        // the time it returns and the assertions can read them at once.
        WorkManagerImpl wm = new WorkManagerImpl(ctx, new Configuration.Builder().setExecutor(Runnable::run).build(),
                new MainThreadExecutor(Runnable::run), true);
        // The work spec row is inserted first so that the stored system id has a work spec to
        // belong to.
        wm.getWorkDatabase().workSpecDao().insertWorkSpec(new WorkSpec("w1", "x.Worker"));
        SystemIdInfoDao ids = wm.getWorkDatabase().systemIdInfoDao();
        ShadowAlarmManager alarms = shadowOf(ctx.getSystemService(AlarmManager.class));

        AlarmScheduler.setAlarm(ctx, wm, "w1", 5000L);
        int id = ids.getSystemIdInfo("w1").systemId;
        // The second call has a later trigger time. It keeps the same system id, so only one alarm
        // stays scheduled, now at 7000.
        AlarmScheduler.setAlarm(ctx, wm, "w1", 7000L);
        assertEquals(id, ids.getSystemIdInfo("w1").systemId);
        assertEquals(1, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(7000L, alarm.getTriggerAtMs());
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("ACTION_DELAY_MET", intent.getAction());
        assertEquals("w1", intent.getStringExtra("KEY_WORKSPEC_ID"));
        assertEquals(SystemAlarmService.class.getName(), intent.getComponent().getClassName());
        // The stored system id is also the PendingIntent request code, which ties the alarm to the
        // id that cancelAlarm later looks up.
        assertEquals(id, shadowOf(alarm.operation).getRequestCode());

        AlarmScheduler.cancelAlarm(ctx, wm, "w1");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertNull(ids.getSystemIdInfo("w1"));
        // A second cancel, with no stored id left, must complete without throwing.
        AlarmScheduler.cancelAlarm(ctx, wm, "w1");
    }
}
