/*
 * Follows the alarm path from a time-tick broadcast into MessageReceiver. An alarm that rings
 * plays through the media player held in Params and starts ClockActivity with its time and model
 * as extras. A one-time alarm that rings has its open flag set to "0", while a repeating one keeps
 * "1". Closed alarms, and alarms set to another minute, leave the player null. A tone that fails
 * to load still opens the ring screen.
 */
package clock.hdd.com.alarmclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import clock.hdd.com.alarmclock.AppTest;
import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.activity.ClockActivity;
import clock.hdd.com.alarmclock.activity.MainActivity;
import clock.hdd.com.alarmclock.activity.NewClockActivity;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.util.DBUtil;
import clock.hdd.com.alarmclock.util.Params;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RingTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private void tick() {
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Idling the main looper delivers the broadcast, so the receiver has run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aTimeTickRingsTheOneTimeAlarmDueNowAndSwitchesItOff() throws Exception {
        offerTones();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.text_add);
        child(main, NewClockActivity.class);
        runService(MessageService.class);
        String now = thisMinute();
        AlarmClock clock = store(now, string(R.string.text_one_time), "0", "1");

        tick();
        assertTrue(Params.getMediaPlayer().isPlaying());
        Intent ring = shadowOf(app).getNextStartedActivity();
        assertEquals(ClockActivity.class.getName(), ring.getComponent().getClassName());
        assertEquals(now, ring.getStringExtra("time"));
        assertEquals(string(R.string.text_model_normal), ring.getStringExtra("model"));
        assertEquals("0", DBUtil.getInstance().queryById(clock.getcId()).getcOpen());
    }

    @Test
    public void onlyAlarmsOnAndDueRingAndTheRepeatingOneComesFirst() throws Exception {
        offerTones();
        String now = thisMinute();
        store(now, string(R.string.text_one_time), "0", "0");
        store(now, "周一", "0", "1");
        // Uses 00:00 for the other minute, or 00:01 when now is 00:00, so this alarm is never due.
        store(now.equals("00:00") ? "00:01" : "00:00", string(R.string.text_one_time), "0", "1");
        new MessageReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        // Nothing rang among the closed alarm, the Monday alarm stored with "0" as its third value
        // and the off-minute alarm.
        assertNull(Params.getMediaPlayer());

        AlarmClock oneTime = store(now, string(R.string.text_one_time), "0", "1");
        AlarmClock repeating = store(now, "周一", "1", "1");
        repeating.setcModel(string(R.string.text_model_getup));
        repeating.setcSound(tone(1));
        DBUtil.getInstance().updateById(repeating);
        new MessageReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        // Both alarms are due, but the tone that plays and the getup model belong to the repeating
        // one. The one-time alarm is still switched off.
        assertEquals(DataSource.toDataSource(app, Uri.parse(tone(1))), shadowOf(Params.getMediaPlayer()).getDataSource());
        assertEquals(string(R.string.text_model_getup), shadowOf(app).getNextStartedActivity().getStringExtra("model"));
        assertEquals("0", DBUtil.getInstance().queryById(oneTime.getcId()).getcOpen());
        assertEquals("1", DBUtil.getInstance().queryById(repeating.getcId()).getcOpen());
    }

    @Test
    public void afterARestartAnAlarmWhoseToneIsGoneStillOpensTheRingScreen() throws Exception {
        AlarmClock clock = store(thisMinute(), "周一", "1", "1");
        clock.setcSound(tone(2));
        DBUtil.getInstance().updateById(clock);
        // The shadow player throws IOException when given this tone as its data source.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(tone(2))), new IOException());
        newProcess();
        app.onCreate();
        new MessageReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_TICK));
        // No player is left once the tone fails, yet the ring screen is still started.
        assertNull(Params.getMediaPlayer());
        assertEquals(ClockActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
