package clock.hdd.com.alarmclock.model;

/**
 * The alarm tone picked in the editor's sound dialog.
 */
public class Alarm {
    private String alarmTonePath;

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }
}
