package clock.hdd.com.alarmclock.model;

import java.io.Serializable;

/**
 * One alarm setting, the kind of input that edits it and the options offered for it.
 */
public class AlarmPreference implements Serializable {
    private Key key;
    private Type type;
    private String[] options;

    public AlarmPreference(Key key, Type type, String[] options) {
        this.key = key;
        this.type = type;
        this.options = options;
    }

    public String[] getOptions() {
        return options;
    }
}
