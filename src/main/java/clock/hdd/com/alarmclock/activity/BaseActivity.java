package clock.hdd.com.alarmclock.activity;

import android.app.Activity;
import android.view.View;

import clock.hdd.com.alarmclock.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Parent of every screen: each one registers itself as the click listener of its views.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {

    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, Sunday first: the same labels the repeat screen shows.
     */
    private static final int[] WEEK_DAYS = {R.string.text_sunday, R.string.text_monday,
            R.string.text_tuesday, R.string.text_wednesday, R.string.text_thursday,
            R.string.text_friday, R.string.text_saturday};

    /**
     * The label of the day of the week that date falls on, for example "周一".
     */
    public String getWeekOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getResources().getString(WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
    }

    /**
     * Whether an alarm with this repeat rings today: it names today's label anywhere in it or is
     * the every-day text.
     */
    public boolean ringsToday(String week) {
        return week.lastIndexOf(getWeekOfDate(new Date())) != -1
                || week.equals(getResources().getString(R.string.text_every_day));
    }
}
