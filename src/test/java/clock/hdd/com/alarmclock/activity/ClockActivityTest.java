/*
 * Tests the ring screen, started with a time and a mode extra while a tone plays. In normal mode,
 * getting up stops the tone. In get-up mode, a ShutDownDialog asks for the product of two shown
 * numbers, typed on its digit keys, before the tone stops and the screen closes.
 */
package clock.hdd.com.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.TextView;

import clock.hdd.com.alarmclock.AppTest;
import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.dialog.ShutDownDialog;
import clock.hdd.com.alarmclock.util.Params;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class ClockActivityTest extends AppTest {

    /**
     * Indexed by digit value, so DIGITS[7] is the id of the 7 key.
     */
    private static final int[] DIGITS = {R.id.text_button_0, R.id.text_button_1, R.id.text_button_2,
            R.id.text_button_3, R.id.text_button_4, R.id.text_button_5, R.id.text_button_6,
            R.id.text_button_7, R.id.text_button_8, R.id.text_button_9};

    /** The ring screen as MessageReceiver opens it, with its tone playing. */
    private static ClockActivity ringing(int mode) throws Exception {
        // offerTones gives tone 0 media info, so prepare succeeds. The started player is put into
        // Params, so the test checks the same player the screen stops.
        offerTones();
        MediaPlayer tone = new MediaPlayer();
        tone.setDataSource(RuntimeEnvironment.getApplication(), Uri.parse(tone(0)));
        tone.prepare();
        tone.start();
        Params.setMediaPlayer(tone);
        return open(ClockActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClockActivity.class)
                .putExtra("time", "07:05").putExtra("model", string(mode)));
    }

    private static String text(ClockActivity clock, int id) {
        return ((TextView) clock.findViewById(id)).getText().toString();
    }

    private static void type(Dialog dialog, String digits) {
        for (char digit : digits.toCharArray()) {
            // digit - '0' turns a character into its key index, so "12" clicks key 1 and then key
            // 2.
            dialog.findViewById(DIGITS[digit - '0']).performClick();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void theRingScreenShowsTheTimeAndGetUpStopsTheToneInNormalMode() throws Exception {
        ClockActivity clock = ringing(R.string.text_model_normal);
        // The time "07:05" is shown as four single digits, one per view, with no colon.
        assertEquals("0705", text(clock, R.id.text_time1) + text(clock, R.id.text_time2)
                + text(clock, R.id.text_time3) + text(clock, R.id.text_time4));
        click(clock, R.id.text_getup);
        assertFalse(Params.getMediaPlayer().isPlaying());
    }

    @Test
    public void inGetUpModeOnlyTheRightProductStopsTheToneAndClosesTheScreen() throws Exception {
        ClockActivity clock = ringing(R.string.text_model_getup);
        click(clock, R.id.text_getup);
        Dialog sum = ShadowDialog.getLatestDialog();
        assertTrue(sum instanceof ShutDownDialog);
        // The two numbers are read from the dialog rather than assumed, so the expected answer is
        // computed here.
        int product = Integer.parseInt(text(sum, R.id.text_no_1)) * Integer.parseInt(text(sum, R.id.text_no_2));

        // An empty answer toasts text_input_result and a wrong one toasts text_error_result.
        // Neither closes the dialog, stops the tone or finishes the screen.
        sum.findViewById(R.id.text_button_save).performClick();
        assertEquals(string(R.string.text_input_result), toast());
        type(sum, String.valueOf(product + 1));
        sum.findViewById(R.id.text_button_save).performClick();
        assertEquals(string(R.string.text_error_result), toast());
        assertTrue(sum.isShowing() && Params.getMediaPlayer().isPlaying() && !clock.isFinishing());

        type(sum, "7");
        // C removes only the last digit: after typing 7, the field is back to product + 1.
        sum.findViewById(R.id.text_button_c).performClick();
        assertEquals(String.valueOf(product + 1), text(sum, R.id.text_result));
        // Eleven nines, far beyond any product of the shown numbers, still leave the dialog up and
        // the tone playing.
        type(sum, "99999999999");
        sum.findViewById(R.id.text_button_save).performClick();
        assertTrue(sum.isShowing() && Params.getMediaPlayer().isPlaying());
        // C is pressed until the field is empty, so the right answer is typed into a cleared
        // field.
        while (!text(sum, R.id.text_result).isEmpty()) {
            sum.findViewById(R.id.text_button_c).performClick();
        }
        type(sum, String.valueOf(product));
        sum.findViewById(R.id.text_button_save).performClick();
        assertFalse(sum.isShowing());
        assertFalse(Params.getMediaPlayer().isPlaying());
        assertTrue(clock.isFinishing());
    }
}
