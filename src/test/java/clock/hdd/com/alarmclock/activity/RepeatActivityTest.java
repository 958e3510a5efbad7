/*
 * Checks the day picker that RepeatActivity shows. It opens with the current choice in a "repeat"
 * extra. Each chosen day shows its check image and a yellow background. Saving returns result code
 * NewClockActivity.REPEATVALUE with the choice as a string in a "week" extra.
 */
package clock.hdd.com.alarmclock.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import clock.hdd.com.alarmclock.AppTest;
import clock.hdd.com.alarmclock.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RepeatActivityTest extends AppTest {

    /**
     * Check images in week order, Sunday first, so every one must be visible for the every-day
     * case.
     */
    private static final int[] DAY_IMAGES = {R.id.img_sunday, R.id.img_monday, R.id.img_tuesday,
            R.id.img_wednesday, R.id.img_thursday, R.id.img_friday, R.id.img_saturday};

    private static RepeatActivity repeat(String current) {
        return open(RepeatActivity.class, new Intent(RuntimeEnvironment.getApplication(), RepeatActivity.class)
                .putExtra("repeat", current));
    }

    @Test
    public void everyDaySelectsAllSevenAndSevenCollapseBackToEveryDay() {
        RepeatActivity repeat = repeat(string(R.string.text_every_day));
        for (int image : DAY_IMAGES) {
            assertEquals(View.VISIBLE, repeat.findViewById(image).getVisibility());
        }
        click(repeat, R.id.layout_save);
        assertEquals(NewClockActivity.REPEATVALUE, shadowOf(repeat).getResultCode());
        assertEquals(string(R.string.text_every_day), shadowOf(repeat).getResultIntent().getStringExtra("week"));
    }

    @Test
    public void aDayTappedTwiceIsOffAgainAndTheRestKeepTheirOrder() {
        // The preset holds Wednesday and an entry that is not a day. Monday is tapped on, then off
        // again, and Saturday is tapped on.
        RepeatActivity repeat = repeat("周三,nothing");
        click(repeat, R.id.layout_monday);
        click(repeat, R.id.layout_saturday);
        click(repeat, R.id.layout_monday);
        assertEquals(View.GONE, repeat.findViewById(R.id.img_monday).getVisibility());
        assertEquals(repeat.getColor(R.color.color_white), background(repeat, R.id.layout_monday));
        assertEquals(repeat.getColor(R.color.color_yellow), background(repeat, R.id.layout_saturday));
        click(repeat, R.id.layout_save);
        // Monday ends cleared, and the entry that is not a day is not echoed back. The result is
        // Wednesday then Saturday, joined by a comma.
        assertEquals("周三,周六", shadowOf(repeat).getResultIntent().getStringExtra("week"));
    }
}
