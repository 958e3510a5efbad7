/*
 * Keeps one shared holder for alarm tone titles, their paths and alarm preferences, which callers
 * fill and read through the setters and getters.
 */
package clock.hdd.com.alarmclock.model;

import java.io.Serializable;
import java.util.List;

/**
 * 声音类
 */
public class Sounds implements Serializable {
    public String[] alarmTones; // Audio list titles.
    public String[] alarmTonePaths; // Audio list URLs.
    public List<AlarmPreference> preferences; // Alarm preferences.

    /**
     * Public, so code can replace it directly without going through getInstance.
     */
    public static Sounds instance;

    /**
     * Builds the holder on the first call and returns that same object afterwards; its arrays and
     * list stay null until set.
     */
    public static Sounds getInstance(){
        if(instance == null){
            instance = new Sounds();
        }
        return instance;
    }

    public String[] getAlarmTones() {
        return alarmTones;
    }

    public void setAlarmTones(String[] alarmTones) {
        this.alarmTones = alarmTones;
    }

    public String[] getAlarmTonePaths() {
        return alarmTonePaths;
    }

    public void setAlarmTonePaths(String[] alarmTonePaths) {
        this.alarmTonePaths = alarmTonePaths;
    }

    public List<AlarmPreference> getPreferences() {
        return preferences;
    }

    public void setPreferences(List<AlarmPreference> preferences) {
        this.preferences = preferences;
    }
}
