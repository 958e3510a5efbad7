/*
 * Holds one alarm as a LiteOrm table row, with every value but the auto-numbered id stored as a
 * string. DBUtil finds alarms to ring by cTime, cOpen, cWeek and notToday, and MessageReceiver
 * plays cSound, passes cModel on, and writes cOpen "0" after a one-time alarm fires.
 */
package clock.hdd.com.alarmclock.model;

import com.litesuits.orm.db.annotation.NotNull;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

public class AlarmClock implements Serializable{

    @PrimaryKey(AssignType.AUTO_INCREMENT)
    private int cId;

    @NotNull
    private String cOpen;
    @NotNull
    private String cModel;
    @NotNull
    private String cTime;
    @NotNull
    private String cWeek;
    @NotNull
    private String cLabel;
    @NotNull
    private String cSound;
    @NotNull
    private String notToday;
    @NotNull
    private String cSoundName;

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcOpen() {
        return cOpen;
    }

    public void setcOpen(String cOpen) {
        this.cOpen = cOpen;
    }

    public String getcModel() {
        return cModel;
    }

    public void setcModel(String cModel) {
        this.cModel = cModel;
    }

    public String getcTime() {
        return cTime;
    }

    public void setcTime(String cTime) {
        this.cTime = cTime;
    }

    public String getcWeek() {
        return cWeek;
    }

    public void setcWeek(String cWeek) {
        this.cWeek = cWeek;
    }

    public String getcLabel() {
        return cLabel;
    }

    public void setcLabel(String cLabel) {
        this.cLabel = cLabel;
    }

    public String getcSound() {
        return cSound;
    }

    public void setcSound(String cSound) {
        this.cSound = cSound;
    }

    public String getNotToday() {
        return notToday;
    }

    public void setNotToday(String notToday) {
        this.notToday = notToday;
    }

    public String getcSoundName() {
        return cSoundName;
    }

    public void setcSoundName(String cSoundName) {
        this.cSoundName = cSoundName;
    }
}
