/*
 * Drives the main screen through the shared AppTest helpers. Alarms are stored straight into the
 * database, the screen is opened, and then the add prompt, the rows and the stored rows are
 * checked. Editor round trips start the child from the intent the main screen sent and hand its
 * result back before the list is read again.
 */
package clock.hdd.com.alarmclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import clock.hdd.com.alarmclock.activity.BaseActivity;
import clock.hdd.com.alarmclock.activity.MainActivity;
import clock.hdd.com.alarmclock.activity.NewClockActivity;
import clock.hdd.com.alarmclock.adapter.ClockViewHolder;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.util.DBUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MainScreenTest extends AppTest {

    /**
     * The tests rely on open having run the full lifecycle so that rows are bound; a position that
     * has no bound row gives null here.
     */
    private static ClockViewHolder row(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.list_item);
        return (ClockViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String text(NewClockActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheAddPromptOrOneRowPerAlarm() {
        // With an empty database the add prompt is shown instead of the list.
        assertEquals(View.VISIBLE, open(MainActivity.class).findViewById(R.id.layout_add_clock).getVisibility());

        store("07:05", "周一,周三", "0", "1");
        store("08:30", string(R.string.text_one_time), "0", "0");
        MainActivity main = open(MainActivity.class);
        assertEquals(View.GONE, main.findViewById(R.id.layout_add_clock).getVisibility());
        // Rows follow the order the alarms were stored in. The model line joins the model name and
        // the repeat with commas, and the row background follows the open flag: "1" gives the open
        // image and "0" the closed one.
        ClockViewHolder on = row(main, 0), off = row(main, 1);
        assertEquals("07:05", on.timeText.getText().toString());
        assertEquals("普通模式,周一,周三", on.modelText.getText().toString());
        assertEquals(R.mipmap.bg_clock_open, shadowOf(on.clockLayout.getBackground()).getCreatedFromResId());
        assertEquals("08:30", off.timeText.getText().toString());
        assertEquals(R.mipmap.bg_clock_close, shadowOf(off.clockLayout.getBackground()).getCreatedFromResId());
    }

    @Test
    public void addOpensTheEditorUntilFourAlarmsAreStored() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.text_add);
        child(main, NewClockActivity.class);

        // The four alarms, "00:00" to "03:00", are stored after the screen opened, so the limit
        // check has to read the database when the button is clicked.
        for (int i = 0; i < 4; i++) {
            store("0" + i + ":00", string(R.string.text_one_time), "0", "1");
        }
        // child only peeks at the started intent, so the editor intent from the first click is
        // still queued; clearing it lets the null check see only what the second click started.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.layout_add);
        assertEquals(string(R.string.text_most_clocks), toast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void saveStoresTheFilledAlarmSwitchedOnAndTheListShowsIt() {
        MainActivity main = open(MainActivity.class);
        click(main, R.id.text_add);
        NewClockActivity editor = child(main, NewClockActivity.class);
        ((TextView) editor.findViewById(R.id.text_time)).setText("06:30");
        ((TextView) editor.findViewById(R.id.text_model)).setText(string(R.string.text_model_normal));
        ((TextView) editor.findViewById(R.id.text_label)).setText("work");
        // The tone is written into the "clock" preferences as the sound dialog does it, because
        // the stored uri can only come from there.
        editor.getSharedPreferences("clock", 0).edit().putString("sound", tone(1)).putString("soundName", TONES[1]).commit();
        ((TextView) editor.findViewById(R.id.text_sound)).setText(TONES[1]);

        click(editor, R.id.layout_save);
        handBack(main, editor);
        List<AlarmClock> stored = DBUtil.getInstance().queryAll();
        assertEquals(1, stored.size());
        AlarmClock clock = stored.get(0);
        // Joining every field with "|" compares them in one assertion. A new alarm is stored
        // switched on, with the one-time repeat and notToday "0" when no repeat was picked.
        assertEquals("06:30|1|普通模式|work|" + tone(1) + "|" + TONES[1] + "|" + string(R.string.text_one_time) + "|0",
                clock.getcTime() + "|" + clock.getcOpen() + "|" + clock.getcModel() + "|" + clock.getcLabel() + "|"
                        + clock.getcSound() + "|" + clock.getcSoundName() + "|" + clock.getcWeek() + "|" + clock.getNotToday());
        assertEquals(View.GONE, main.findViewById(R.id.layout_add_clock).getVisibility());
        assertEquals("06:30", row(main, 0).timeText.getText().toString());
    }

    @Test
    public void tappingARowEditsThatAlarmAndSaveUpdatesIt() {
        // The alarm is stored switched off, so the save can be seen turning it back on.
        AlarmClock stored = store("07:05", "周一", "0", "0");
        MainActivity main = open(MainActivity.class);
        row(main, 0).clockLayout.performClick();
        NewClockActivity editor = child(main, NewClockActivity.class);
        assertEquals("07:05", text(editor, R.id.text_time));
        assertEquals("周一", text(editor, R.id.text_repeat));
        assertEquals("label", text(editor, R.id.text_label));
        assertEquals(TONES[0], text(editor, R.id.text_sound));
        // The delete button shows when the editor was opened on an existing alarm.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_delete).getVisibility());

        ((TextView) editor.findViewById(R.id.text_time)).setText("09:15");
        click(editor, R.id.layout_save);
        handBack(main, editor);
        List<AlarmClock> all = DBUtil.getInstance().queryAll();
        assertEquals(1, all.size());
        // The same id and still one row: saving an edit updates the alarm in place, and the tone
        // and name that were left untouched in the editor are kept.
        assertEquals(stored.getcId(), all.get(0).getcId());
        assertEquals("09:15", all.get(0).getcTime());
        assertEquals("1", all.get(0).getcOpen());
        assertEquals(tone(0) + "|" + TONES[0], all.get(0).getcSound() + "|" + all.get(0).getcSoundName());
        assertEquals("09:15", row(main, 0).timeText.getText().toString());
    }

    @Test
    public void deleteInTheEditorRemovesTheAlarm() {
        store("07:05", "周一", "0", "1");
        MainActivity main = open(MainActivity.class);
        row(main, 0).clockLayout.performClick();
        NewClockActivity editor = child(main, NewClockActivity.class);
        // Deleting the only alarm empties the table and brings the add prompt back after the
        // result is handed back.
        click(editor, R.id.text_delete);
        handBack(main, editor);
        assertEquals(0, DBUtil.getInstance().queryAll().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_add_clock).getVisibility());
    }

    @Test
    public void theRowImageSwitchesTheAlarmOffAndOn() {
        AlarmClock stored = store("07:05", "周一", "0", "1");
        MainActivity main = open(MainActivity.class);
        ClockViewHolder row = row(main, 0);
        // Each tap on the image flips the stored open flag and the row background at once, without
        // reopening the screen.
        row.clockImg.performClick();
        assertEquals("0", DBUtil.getInstance().queryById(stored.getcId()).getcOpen());
        assertEquals(R.mipmap.bg_clock_close, shadowOf(row.clockLayout.getBackground()).getCreatedFromResId());
        row.clockImg.performClick();
        assertEquals("1", DBUtil.getInstance().queryById(stored.getcId()).getcOpen());
    }

    @Test
    public void openingTheMainScreenSetsNotTodayFromEachRepeat() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // This first screen is opened only to borrow BaseActivity's day labels. The alarms are
        // stored after it, so the second open is the one that sets notToday from them.
        BaseActivity labels = open(MainActivity.class);
        String today = labels.getWeekOfDate(new Date()), other = labels.getWeekOfDate(tomorrow.getTime());
        int onToday = store("07:00", today, "0", "1").getcId();
        int everyDay = store("08:00", string(R.string.text_every_day), "0", "1").getcId();
        // This alarm starts with notToday "1", so the check proves the value is reset rather than
        // left alone.
        int otherDay = store("09:00", other, "1", "1").getcId();

        open(MainActivity.class);
        // notToday ends as "1" for an alarm that rings today, whether through today's label or the
        // every-day text, and as "0" otherwise, the same test that ringsToday makes.
        assertEquals("1", DBUtil.getInstance().queryById(onToday).getNotToday());
        assertEquals("1", DBUtil.getInstance().queryById(everyDay).getNotToday());
        assertEquals("0", DBUtil.getInstance().queryById(otherDay).getNotToday());
    }
}
