/*
 * Tests the alarm editor, opened from the main screen the way the app opens it. Each setting row
 * starts a child screen or a dialog, and the result is handed back with the AppTest helpers. The
 * checks read the editor's text views, its shared preferences and the database. Sound picking also
 * covers the storage permission request and the SoundService that loads the tones.
 */
package clock.hdd.com.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import clock.hdd.com.alarmclock.AppTest;
import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.service.SoundService;
import clock.hdd.com.alarmclock.util.DBUtil;

import java.io.IOException;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class EditorTest extends AppTest {

    /**
     * findViewById's generic return type is inferred as TextView here, so callers need no cast.
     */
    private static TextView view(android.app.Activity screen, int id) {
        return screen.findViewById(id);
    }

    /** The editor, opened from the main screen as the app does it. */
    private static NewClockActivity editor() {
        // Going through the main screen gives the editor the same intent that the add click sends.
        MainActivity main = open(MainActivity.class);
        click(main, R.id.text_add);
        return child(main, NewClockActivity.class);
    }

    @Test
    public void theTimePickerShowsTheChosenTime() {
        NewClockActivity editor = editor();
        click(editor, R.id.tv_set_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // updateTime(7, 5) followed by the positive button picks a time as a user would; the
        // editor pads each part to two digits, giving "07:05".
        picker.updateTime(7, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("07:05", view(editor, R.id.text_time).getText().toString());
        // Once a time is set, the time text takes the place of the set-time prompt.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.text_time).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.tv_set_time).getVisibility());
    }

    @Test
    public void repeatPreselectsTheCurrentDaysAndReturnsTheChosenOnes() {
        NewClockActivity editor = editor();
        // The repeat screen reads the editor's current text to preselect days, so Monday's mark is
        // visible on arrival.
        view(editor, R.id.text_repeat).setText("周一");
        click(editor, R.id.layout_repeat);
        RepeatActivity repeat = child(editor, RepeatActivity.class);
        assertEquals(View.VISIBLE, repeat.findViewById(R.id.img_monday).getVisibility());
        click(repeat, R.id.layout_friday);
        click(repeat, R.id.layout_save);
        handBack(editor, repeat);
        // The chosen days come back comma-separated, with Monday before Friday.
        assertEquals("周一,周五", view(editor, R.id.text_repeat).getText().toString());

        click(editor, R.id.layout_repeat);
        repeat = child(editor, RepeatActivity.class);
        click(repeat, R.id.layout_sunday);
        // Cancel finishes without a result intent, so handBack passes none and the repeat text
        // stays as it was, even though Sunday was tapped.
        click(repeat, R.id.text_cancle);
        assertNull(shadowOf(repeat).getResultIntent());
        handBack(editor, repeat);
        assertEquals("周一,周五", view(editor, R.id.text_repeat).getText().toString());
    }

    @Test
    public void theChosenModeIsHighlightedStoredAndShown() {
        NewClockActivity editor = editor();
        click(editor, R.id.text_model);
        ModelActivity model = child(editor, ModelActivity.class);
        click(model, R.id.layout_get_up);
        // The mode screen writes its "model" preferences on each tap, before save: after choosing
        // get up, getUp is true and normal is false.
        SharedPreferences preferences = model.getSharedPreferences("model", 0);
        assertTrue(preferences.getBoolean("getUp", false));
        assertFalse(preferences.getBoolean("normal", true));
        int yellow = model.getColor(R.color.color_yellow);
        assertEquals(yellow, background(model, R.id.layout_get_up));
        click(model, R.id.layout_save);
        handBack(editor, model);
        assertEquals(string(R.string.text_model_getup), view(editor, R.id.text_model).getText().toString());

        // The second visit goes through layout_model rather than the text view, and the yellow
        // highlight comes back from the stored preference.
        click(editor, R.id.layout_model);
        model = child(editor, ModelActivity.class);
        assertEquals(yellow, background(model, R.id.layout_get_up));
        click(model, R.id.layout_normal);
        assertTrue(preferences.getBoolean("normal", false));
        // Choosing normal flips the preference and turns the get-up row white again.
        assertEquals(model.getColor(R.color.color_white), background(model, R.id.layout_get_up));
    }

    @Test
    public void anEmptyLabelToastsAndASavedOneIsShown() {
        NewClockActivity editor = editor();
        click(editor, R.id.layout_label);
        LabelActivity label = child(editor, LabelActivity.class);
        // Saving an empty label toasts text_input_label and keeps the label screen open.
        click(label, R.id.layout_save);
        assertEquals(string(R.string.text_input_label), toast());
        assertFalse(label.isFinishing());
        view(label, R.id.edt_label).setText("gym");
        click(label, R.id.layout_save);
        handBack(editor, label);
        assertEquals("gym", view(editor, R.id.text_label).getText().toString());
    }

    @Test
    public void aTappedToneIsPreviewedForThreeSecondsStoredAndShown() {
        // The provider and the player data are set up first. runService then runs the SoundService
        // the editor asked for, so the tone list is filled before the sound row is tapped.
        offerTones();
        NewClockActivity editor = editor();
        runService(SoundService.class);
        click(editor, R.id.layout_sound);
        // Without the read permission, tapping sound only requests it; the tone dialog appears
        // after a granted result for request code 1.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, dialog.getListView().getCount());
        assertEquals(TONES[1], dialog.getListView().getItemAtPosition(1));
        // Tapping the second tone stores its uri and title in the "clock" preferences, shows the
        // title and starts a preview.
        shadowOf(dialog).clickOnItem(1);

        SharedPreferences clock = editor.getSharedPreferences("clock", 0);
        assertEquals(tone(1), clock.getString("sound", ""));
        assertEquals(TONES[1], clock.getString("soundName", ""));
        assertEquals(TONES[1], view(editor, R.id.text_sound).getText().toString());
        assertTrue(editor.mediaPlayer.isPlaying());
        // Idling the main looper for three seconds runs the posted stop, which ends the preview.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(editor.mediaPlayer.isPlaying());

        // Loading tone 0 is made to fail. With the permission now granted, the click opens a new
        // dialog straight away.
        ShadowMediaPlayer.addException(DataSource.toDataSource(editor, Uri.parse(tone(0))), new IOException());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(editor, R.id.layout_sound);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != dialog);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A tone that cannot be played toasts text_sound_error and leaves the previous choice in
        // the text view and the preferences.
        assertEquals(string(R.string.text_sound_error), toast());
        assertEquals(TONES[1], view(editor, R.id.text_sound).getText().toString());
        assertEquals(tone(1), clock.getString("sound", ""));
    }

    @Test
    public void soundToastsWhileTonesLoadAndWhenReadingIsRefused() {
        // SoundService is not run here, so no tones are loaded and the granted click toasts
        // text_sound_loading.
        NewClockActivity editor = editor();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(editor, R.id.layout_sound);
        assertEquals(string(R.string.text_sound_loading), toast());

        editor.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A denied result toasts this literal text rather than a string resource.
        assertEquals("权限被拒绝了", toast());
    }

    @Test
    public void saveNamesTheFirstEmptyFieldThenStoresRepeatAndNotToday() {
        NewClockActivity editor = editor();
        int[] fields = {R.id.text_time, R.id.text_model, R.id.text_label, R.id.text_sound};
        int[] toasts = {R.string.text_set_time, R.string.text_set_model, R.string.text_set_label, R.string.text_set_sound};
        for (int i = 0; i < fields.length; i++) {
            // Each save checks time, model, label and sound in that order and toasts the first
            // empty one. Filling one field per pass walks through all four, and nothing is stored
            // along the way.
            click(editor, R.id.layout_save);
            assertEquals(string(toasts[i]), toast());
            view(editor, fields[i]).setText("x");
        }
        assertEquals(0, DBUtil.getInstance().queryAll().size());

        // With every field filled and the every-day repeat, save stores the alarm with notToday
        // "1", since it rings today.
        view(editor, R.id.text_repeat).setText(string(R.string.text_every_day));
        click(editor, R.id.layout_save);
        AlarmClock every = DBUtil.getInstance().queryAll().get(0);
        assertEquals("1", every.getNotToday());
        assertEquals(string(R.string.text_every_day), every.getcWeek());

        editor = editor();
        for (int field : fields) {
            view(editor, field).setText("x");
        }
        // 86400000 ms is one day, so this repeat names only tomorrow's day and the alarm gets
        // notToday "0". The second editor saves into the same database, so its row is the second
        // one.
        view(editor, R.id.text_repeat).setText(editor.getWeekOfDate(new Date(System.currentTimeMillis() + 86400000L)));
        click(editor, R.id.layout_save);
        assertEquals("0", DBUtil.getInstance().queryAll().get(1).getNotToday());
    }
}
