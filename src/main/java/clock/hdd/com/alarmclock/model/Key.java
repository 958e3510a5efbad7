/*
 * Names the settings of an alarm: name, on/off, time, repeat, tone and vibrate.
 */
package clock.hdd.com.alarmclock.model;

public enum Key {
    ALARM_NAME, ALARM_ACTIVE, ALARM_TIME, ALARM_REPEAT, ALARM_TONE, ALARM_VIBRATE
}
