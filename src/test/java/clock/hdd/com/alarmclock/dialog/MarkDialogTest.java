/*
 * Puts LabelDialog and ClockDialog through the same steps. Saving an empty mark shows the
 * no-empty-mark toast and leaves the dialog open. Saving text stores it under key "mark" in the
 * "mark" preferences, calls the listener once and closes the dialog. A one-element array lets the
 * lambdas count those calls.
 */
package clock.hdd.com.alarmclock.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import clock.hdd.com.alarmclock.AppTest;
import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.activity.MainActivity;

import org.junit.Test;

public class MarkDialogTest extends AppTest {

    @Test
    public void bothMarkDialogsStoreANonEmptyMarkAndTellTheirListener() {
        MainActivity main = open(MainActivity.class);
        int[] told = {0};
        Dialog[] dialogs = {new LabelDialog(main, () -> told[0]++), new ClockDialog(main, () -> told[0]++)};
        for (int i = 0; i < dialogs.length; i++) {
            Dialog dialog = dialogs[i];
            dialog.show();
            dialog.findViewById(R.id.text_save).performClick();
            assertEquals(string(R.string.text_no_empty_mark), toast());
            assertTrue(dialog.isShowing());
            ((TextView) dialog.findViewById(R.id.edt_mark)).setText("mark" + i);
            dialog.findViewById(R.id.text_save).performClick();
            assertEquals("mark" + i, main.getSharedPreferences("mark", 0).getString("mark", ""));
            // The counter is shared, so after the first dialog it is 1 and after the second it is
            // 2.
            assertEquals(i + 1, told[0]);
            assertFalse(dialog.isShowing());
        }

        Dialog cancelled = new LabelDialog(main, () -> told[0]++);
        cancelled.show();
        cancelled.findViewById(R.id.text_cancle).performClick();
        assertFalse(cancelled.isShowing());
        // Cancel closes the dialog without calling the listener, so the count stays at the two
        // saves.
        assertEquals(2, told[0]);
    }
}
