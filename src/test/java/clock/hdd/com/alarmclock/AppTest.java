package clock.hdd.com.alarmclock;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;

import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.model.Sounds;
import clock.hdd.com.alarmclock.util.DBUtil;
import clock.hdd.com.alarmclock.util.Params;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * What the app's tests share: a fresh process state, screens started and results handed back as
 * Android does it, and two alarm tones offered by the media provider.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    public static final String[] TONES = {"Bell", "Chime"};

    /** The app's statics outlive a test under Robolectric: each test starts from a new process. */
    @Before
    public void newProcess() throws Exception {
        for (String name : new String[]{"dbUtil", "liteOrm"}) {
            Field field = DBUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Sounds.instance = null;
        Params.cMediaPlayer = null;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Clicks a view of the screen and lets the main thread run what that posted. */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The child screen that parent started last, started from the intent parent sent. */
    protected static <T extends Activity> T child(Activity parent, Class<T> type) {
        Intent intent = shadowOf(parent).peekNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** Hands what the finished child set as its result to the screen that started it. */
    protected static void handBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(shadowOf(parent).getNextStartedActivity(),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the service of that type that the app asked for, as the system would. */
    protected static void runService(Class<? extends Service> type) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(type.getName()));
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The colour a screen's view is highlighted with (its background colour). */
    protected static int background(Activity screen, int id) {
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    protected static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlarmClock store(String time, String week, String notToday, String open) {
        DBUtil.getInstance().createDB(RuntimeEnvironment.getApplication());
        AlarmClock clock = new AlarmClock();
        clock.setcTime(time);
        clock.setcWeek(week);
        clock.setNotToday(notToday);
        clock.setcOpen(open);
        clock.setcModel(string(R.string.text_model_normal));
        clock.setcLabel("label");
        clock.setcSound(tone(0));
        clock.setcSoundName(TONES[0]);
        DBUtil.getInstance().saveObject(clock);
        return clock;
    }

    /** The current minute as the app writes it, waiting out a minute that is about to end. */
    protected static String thisMinute() throws InterruptedException {
        while (Calendar.getInstance().get(Calendar.SECOND) >= 57) {
            Thread.sleep(500);
        }
        return new SimpleDateFormat("HH:mm").format(new Date());
    }

    protected static String tone(int i) {
        return "content://media/internal/audio/media/" + (i + 1);
    }

    /** The media provider offers TONES as alarm tones, and the media player can play each. */
    protected static void offerTones() {
        Robolectric.setupContentProvider(Tones.class, "media");
        for (int i = 0; i < TONES.length; i++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(tone(i))),
                    new ShadowMediaPlayer.MediaInfo(5000, 0));
        }
    }

    public static class Tones extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; uri.getPath().contains("internal") && i < TONES.length; i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _id, the title columns, and quoted literals (the table's uri) that stand for themselves.
                    row[c] = projection[c].equals("_id") ? i + 1
                            : projection[c].startsWith("title") ? TONES[i] : projection[c].replace("\"", "");
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
