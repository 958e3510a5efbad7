package clock.hdd.com.alarmclock.model;

/**
 * Kinds of input used to edit an alarm setting.
 */
public enum Type {
    BOOLEAN, // True or False.

    EditText, // Alarm name.

    Ring,// The Alarm ring.

    TIME, // Time.

    /**
     * 多次可选
     */
    MULTIPLE_ImageButton // Day of week.

}
