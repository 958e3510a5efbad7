/*
 * Runs once per start request. It reads the alarm-type tones through RingtoneManager and fills two
 * arrays in which index i holds cursor row i. It then publishes both arrays, with a one-entry
 * preference list, to the shared Sounds instance and stops itself.
 */
package clock.hdd.com.alarmclock.service;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.IBinder;

import clock.hdd.com.alarmclock.model.AlarmPreference;
import clock.hdd.com.alarmclock.model.Key;
import clock.hdd.com.alarmclock.model.Sounds;
import clock.hdd.com.alarmclock.model.Type;

import java.util.Collections;

/**
 * Loads the device's alarm tones into Sounds, titles and uris in the same order, for the editor's
 * sound dialog.
 */
public class SoundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        RingtoneManager ringtoneManager = new RingtoneManager(this);
        ringtoneManager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = ringtoneManager.getCursor();
        // Both arrays are sized by the row count, so with no alarm tones they are empty and the
        // preference offers no options.
        String[] alarmTones = new String[cursor.getCount()];
        String[] alarmTonePaths = new String[cursor.getCount()];
        for (int i = 0; cursor.moveToPosition(i); i++) {
            alarmTones[i] = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            alarmTonePaths[i] = ringtoneManager.getRingtoneUri(i).toString();
        }
        cursor.close();
        Sounds sounds = Sounds.getInstance();
        sounds.setAlarmTones(alarmTones);
        sounds.setAlarmTonePaths(alarmTonePaths);
        sounds.setPreferences(Collections.singletonList(new AlarmPreference(Key.ALARM_TONE, Type.Ring, alarmTones)));
        // Stopping by startId and returning START_NOT_STICKY lets the service end once the tones
        // are published, without being restarted.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
