/*
 * Creates a new alarm or edits a stored one, collecting its time, repeat days, mode, label and
 * tone, then writing an AlarmClock through DBUtil. A nonzero "cId" extra switches the screen to
 * edit mode: the stored alarm fills the fields and becomes the target of update or delete. Repeat,
 * mode and label are picked in child activities whose results come back through onActivityResult.
 * The time comes from a picker, and the tone from a dialog that previews it. The chosen tone
 * travels through the "clock" shared preferences rather than a field, so doSave depends on
 * showSound or initView having written them first.
 */
package clock.hdd.com.alarmclock.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.dialog.LabelDialog;
import clock.hdd.com.alarmclock.model.Alarm;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.model.AlarmPreference;
import clock.hdd.com.alarmclock.model.Sounds;
import clock.hdd.com.alarmclock.service.MessageService;
import clock.hdd.com.alarmclock.service.SoundService;
import clock.hdd.com.alarmclock.util.DBUtil;

import com.bigkoo.pickerview.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewClockActivity extends BaseActivity {

    /**
     * setTimeText is the prompt shown while no time exists; timeText holds the "HH:mm" value once
     * one is picked or loaded, and the two swap visibility.
     */
    private TextView setTimeText, timeText, labelText, textModel, soundText, repeatText;
    /**
     * Request codes for the child screens. A child must return the same value as its result code,
     * since onActivityResult checks both.
     */
    public static final int REPEATVALUE = 777, LABELVALUE = 888, MODELVALUE = 999;
    /**
     * One hours-and-minutes picker is shared by both time views, and its listener fills time and
     * timeText.
     */
    private TimePickerView pvTime;
    /**
     * Last picked time as "HH:mm"; doSave reads timeText rather than this field.
     */
    private String time;

    /**
     * Id of the alarm being edited, read from the "cId" extra; 0, the extra's default, means a new
     * alarm.
     */
    private int cId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_clock);
        // Both services are started each time this screen is created; starting a service that is
        // already running only delivers another start to it.
        startService(new Intent(this, MessageService.class));
        startService(new Intent(this, SoundService.class));
        initView();
    }

    /**
     * Formats as 24-hour "HH:mm" in the default locale and time zone, so 7:05 pm becomes "19:05";
     * this string is what the alarm stores as its time.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private void initView() {
        timeText = findViewById(R.id.text_time);
        setTimeText = findViewById(R.id.tv_set_time);
        repeatText = findViewById(R.id.text_repeat);
        labelText = findViewById(R.id.text_label);
        soundText = findViewById(R.id.text_sound);
        setTimeText.setOnClickListener(this);
        findViewById(R.id.layout_label).setOnClickListener(this);
        timeText.setOnClickListener(this);
        findViewById(R.id.layout_save).setOnClickListener(this);
        findViewById(R.id.layout_sound).setOnClickListener(this);
        findViewById(R.id.text_cancle).setOnClickListener(this);
        findViewById(R.id.layout_model).setOnClickListener(this);
        findViewById(R.id.layout_repeat).setOnClickListener(this);
        textModel = findViewById(R.id.text_model);
        textModel.setOnClickListener(this);
        showDays();
        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);

        // The picker opens at the current time of day.
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        //时间选择后回调
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // After a choice the prompt is hidden and the formatted time shown; clicking
                // either view reopens the picker.
                time = getTime(date);
                timeText.setText(time);
                timeText.setVisibility(View.VISIBLE);
                setTimeText.setVisibility(View.GONE);
            }
        });
        // An id with no stored alarm leaves isAdd true, so the screen acts as a new alarm and a
        // save inserts a row instead of updating.
        cId = getIntent().getIntExtra("cId", 0);
        if (cId != 0) {
            AlarmClock mClock = DBUtil.getInstance().queryById(cId);
            if (mClock != null) {
                // Loaded values replace the prompt, and each arrow icon is hidden because the
                // arrows only act as placeholders for empty fields.
                isAdd = false;
                setTimeText.setVisibility(View.GONE);
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(mClock.getcTime());
                repeatText.setText(mClock.getcWeek());
                findViewById(R.id.img_repeat).setVisibility(View.GONE);
                textModel.setText(mClock.getcModel());
                findViewById(R.id.img_model).setVisibility(View.GONE);
                labelText.setText(mClock.getcLabel());
                findViewById(R.id.img_label).setVisibility(View.GONE);
                soundText.setText(mClock.getcSoundName());
                findViewById(R.id.img_sound).setVisibility(View.GONE);
                // doSave reads the tone from the "clock" preferences, so they start with this
                // alarm's own.
                getSharedPreferences("clock", MODE_PRIVATE).edit().putString("sound", mClock.getcSound())
                        .putString("soundName", mClock.getcSoundName()).commit();
                // Delete is offered only in edit mode, where cId names a stored row.
                findViewById(R.id.text_delete).setVisibility(View.VISIBLE);
                findViewById(R.id.text_delete).setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_delete:
                // Removes the stored row and closes without setting a result.
                DBUtil.getInstance().deleteById(cId);
                finish();
                break;
            case R.id.layout_save:
                doSave();
                break;
            case R.id.text_cancle:
                finish();
                break;
            // The prompt and the time value open the same picker.
            case R.id.tv_set_time:
            case R.id.text_time:
                pvTime.show();
                break;
            case R.id.layout_repeat:
                if (repeatText != null) {
                    // The current repeat text is passed so RepeatActivity can preselect those
                    // days; it accepts either the every-day string or a comma-separated list of
                    // day names.
                    Intent repeatIntent = new Intent(NewClockActivity.this, RepeatActivity.class);
                    repeatIntent.putExtra("repeat", repeatText.getText().toString());
                    startActivityForResult(repeatIntent, REPEATVALUE);
                }
                break;
            case R.id.text_model:
            case R.id.layout_model:
                if (textModel != null) {
                    Intent intent = new Intent(this, ModelActivity.class);
                    intent.putExtra("model", textModel.getText().toString());
                    startActivityForResult(intent, MODELVALUE);
                }
                break;
            case R.id.layout_label:
                if (labelText != null) {
                    Intent labelIntent = new Intent(NewClockActivity.this, LabelActivity.class);
                    labelIntent.putExtra("label", labelText.getText().toString());
                    startActivityForResult(labelIntent, LABELVALUE);
                }
                break;
            case R.id.layout_sound:
                // Choosing a tone needs storage read access; without it a request is made first
                // and showSound then runs from onRequestPermissionsResult.
                getSound();
                break;
            default:
                break;
        }

    }

    private void getSound() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 must match the case handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    1);
        } else {
            showSound();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty result array is treated as a refusal and shows the same toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showSound();
                } else {
                    Toast.makeText(this, "权限被拒绝了", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
        }
    }

    private void doSave() {
        // The sound saved with the alarm comes from the "clock" preferences, written by showSound
        // or, when editing, from the alarm itself, not from soundText. If neither wrote it, it
        // is "".
        SharedPreferences sharedPreferences = getSharedPreferences("clock", MODE_PRIVATE);
        String sound = sharedPreferences.getString("sound", "");
        String soundName = sharedPreferences.getString("soundName", "");
        // Checks run in a fixed order and stop at the first empty field (time, mode, label, then
        // tone), so one message shows per attempt.
        if (TextUtils.isEmpty(timeText.getText())) {
            Toast.makeText(NewClockActivity.this, getResources().getString(R.string.text_set_time), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(textModel.getText())) {
            Toast.makeText(NewClockActivity.this, getResources().getString(R.string.text_set_model), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(labelText.getText())) {
            Toast.makeText(NewClockActivity.this, getResources().getString(R.string.text_set_label), Toast.LENGTH_SHORT).show();
            return;
        }
        // This check uses soundText, while the saved value comes from preferences; the two agree
        // only when showSound or initView wrote both.
        if (TextUtils.isEmpty(soundText.getText())) {
            Toast.makeText(NewClockActivity.this, getResources().getString(R.string.text_set_sound), Toast.LENGTH_SHORT).show();
            return;
        }
        AlarmClock mClock = new AlarmClock();
        if (repeatText != null) {
            // notToday is "1" when the repeat rings today, and "0" otherwise.
            if (ringsToday(repeatText.getText().toString())) {
                mClock.setNotToday("1");
            } else {
                mClock.setNotToday("0");
            }

        } else {
            mClock.setNotToday("0");
        }
        if (textModel != null) {
            mClock.setcModel(textModel.getText().toString());
        }
        // New and edited alarms are both saved switched on.
        mClock.setcOpen("1");
        if (timeText != null) {
            mClock.setcTime(timeText.getText().toString());
        }

        if (labelText != null) {
            mClock.setcLabel(labelText.getText().toString());
        }
        mClock.setcSound(sound);
        mClock.setcSoundName(soundName);
        // An empty repeat is saved as the one-time string, so cWeek is never stored empty.
        if (repeatText != null) {
            if (TextUtils.isEmpty(repeatText.getText())) {
                mClock.setcWeek(getResources().getString(R.string.text_one_time));
            } else {
                mClock.setcWeek(repeatText.getText().toString());
            }

        } else {
            mClock.setcWeek(getResources().getString(R.string.text_one_time));
        }

        long id;
        // A new alarm is inserted; otherwise cId is set on a fresh object so updateById targets
        // the loaded row, and every field is rewritten from the screen.
        if (isAdd) {
            id = DBUtil.getInstance().saveObject(mClock);
        } else {
            mClock.setcId(cId);
            id = DBUtil.getInstance().updateById(mClock);
        }

        Intent intent = new Intent();
        intent.putExtra("id", (int) id);
        // A caller checking for RESULT_OK never sees this result. The "id" extra is the save or
        // update return value narrowed to int.
        setResult(RESULT_CANCELED, intent);
        finish();

    }

    /**
     * Stops the three-second preview; it is replaced on each pick and cancelled in onDestroy.
     */
    private CountDownTimer alarmToneTimer;

    /**
     * A single player is reused for every preview, created on the first pick and released in
     * onDestroy.
     */
    MediaPlayer mediaPlayer;
    private Alarm alarm;
    private SoundPool soundPool;

    /**
     * Lists the options of the first AlarmPreference from the Sounds singleton. Picking item which
     * plays alarmTonePaths[which] and stores it with alarmTones[which], so the options and both
     * arrays must share order. If any of the three is still null, only a loading toast shows.
     */
    private void showSound() {
        final Sounds sounds = Sounds.getInstance();
        preferences = sounds.getPreferences();
        alarmTonePaths = sounds.getAlarmTonePaths();
        alarmTones = sounds.getAlarmTones();
        if (preferences == null || alarmTonePaths == null
                || alarmTones == null) {
            Toast.makeText(this, getResources().getString(R.string.text_sound_loading), Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getResources().getString(R.string.text_sound_choice));

        AlarmPreference alarmPreference = preferences.get(0);
        final CharSequence[] items = new CharSequence[alarmPreference.getOptions().length];
        for (int i = 0; i < items.length; i++) {
            items[i] = alarmPreference.getOptions()[i];
        }
        alert.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int which) {
                alarm = new Alarm();
                alarm.setAlarmTonePath(alarmTonePaths[which]);
                if (alarm.getAlarmTonePath() != null) {

                    // A later pick stops a preview that is still sounding before loading the new
                    // tone.
                    if (mediaPlayer == null) {
                        mediaPlayer = new MediaPlayer();
                    } else if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    try {
                        // drop the previously chosen tone so a new source can be set
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(NewClockActivity.this, Uri.parse(alarm.getAlarmTonePath()));
                        // Plays on the alarm stream, so the alarm volume applies; the stream is
                        // set before prepare.
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                        mediaPlayer.setLooping(false);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        // The choice is stored only after the preview starts. If setDataSource or
                        // prepare throws, the previous tone stays in preferences and in soundText.
                        SharedPreferences preferences = getSharedPreferences("clock", MODE_PRIVATE);
                        preferences.edit().putString("sound", alarm.getAlarmTonePath()).commit();
                        preferences.edit().putString("soundName", alarmTones[which]).commit();
                        if (alarmToneTimer != null) {
                            alarmToneTimer.cancel();
                        }
                        // stop the preview after three seconds
                        alarmToneTimer = new CountDownTimer(3000, 3000) {
                            @Override
                            public void onFinish() {
                                try {
                                    if (mediaPlayer.isPlaying()) {
                                        mediaPlayer.stop();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onTick(long arg0) {

                            }
                        };
                        alarmToneTimer.start();
                    } catch (Exception e) {
                        try {
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.stop();
                            }
                        } catch (Exception e2) {
                        }
                        Toast.makeText(NewClockActivity.this, getResources().getString(R.string.text_sound_error), Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    return;
                }

                // Reached only after the preview started; shows the chosen tone name and hides the
                // arrow placeholder.
                NewClockActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        soundText.setText(alarmTones[which]);
                        findViewById(R.id.img_sound).setVisibility(View.GONE);
                        mediaPlayer.start();
                    }
                });
            }
        });
        alert.show();
    }

    private void showLableDialog() {
        new LabelDialog(this, new LabelDialog.onDismissListener() {

            @Override
            public void dismiss() {
                SharedPreferences preferences = getSharedPreferences("mark", MODE_PRIVATE);
                String mark = preferences.getString("mark", "");
                labelText.setText(mark);
            }
        }).show();
    }

    private View daysView;
    private PopupWindow daysWindow;

    private void showDays() {
        daysView = LayoutInflater.from(this).inflate(R.layout.popup_days, null);
        daysWindow = new PopupWindow(daysView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        daysWindow.setFocusable(true);
        daysWindow.setBackgroundDrawable(new BitmapDrawable());
        daysWindow.setOutsideTouchable(true);
        daysWindow.setTouchable(true);
        daysWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        daysWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        daysView.findViewById(R.id.layout_monday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_tuesday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_wednesday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_thursday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_friday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_saturday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_sunday).setOnClickListener(this);
        daysView.findViewById(R.id.layout_save_days).setOnClickListener(this);
    }

    /**
     * True until initView finds the stored alarm for cId; doSave uses it to choose between insert
     * and update.
     */
    private boolean isAdd = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == MODELVALUE && resultCode == MODELVALUE) {
            // The mode is read back from the "model" preferences, not from the result intent:
            // "normal" wins, then "getUp", and with neither set the normal text is shown.
            SharedPreferences preferences = getSharedPreferences("model", MODE_PRIVATE);
            if (preferences.getBoolean("normal", false)) {
                textModel.setText(getResources().getString(R.string.text_model_normal));
            } else if (preferences.getBoolean("getUp", false)) {
                textModel.setText(getResources().getString(R.string.text_model_getup));
            } else {
                textModel.setText(getResources().getString(R.string.text_model_normal));
            }
            findViewById(R.id.img_model).setVisibility(View.GONE);
        }
        if (requestCode == REPEATVALUE && resultCode == REPEATVALUE) {
            // An empty week restores the arrow and blank text, which doSave then saves as the
            // one-time string.
            String week = data.getStringExtra("week");
            // The arrow shows as the placeholder of an empty repeat.
            if (TextUtils.isEmpty(week)) {

                findViewById(R.id.img_repeat).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.img_repeat).setVisibility(View.GONE);
            }
            repeatText.setText(week);
        }
        if (requestCode == LABELVALUE && resultCode == LABELVALUE) {
            String label = data.getStringExtra("label");
            // An empty label keeps the previous text, but the arrow is hidden anyway.
            if (!TextUtils.isEmpty(label)) {
                labelText.setText(label);
            }
            findViewById(R.id.img_label).setVisibility(View.GONE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The preview ends with the screen.
        if (alarmToneTimer != null) {
            alarmToneTimer.cancel();
        }
        // The timer is cancelled before the release because its onFinish calls isPlaying on this
        // player.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Filled by showSound from the Sounds singleton on each call; paths and names share indexes
     * with the dialog items.
     */
    public String[] alarmTonePaths;
    public String[] alarmTones;
    public List<AlarmPreference> preferences;

}
