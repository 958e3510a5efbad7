/*
 * Rings the alarms that are switched on for the current minute: it plays the first match's tone on
 * the alarm stream and opens ClockActivity. Repeating alarms come from queryAllByNotToday and
 * one-time alarms from queryOneTimeClock. One-time alarms are switched off in the database before
 * ringing so they cannot match again. DBUtil.createDB must already have run in this process, since
 * both static queries use its LiteOrm. The player is stored in Params for other code to reach.
 */
package clock.hdd.com.alarmclock.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import clock.hdd.com.alarmclock.R;
import clock.hdd.com.alarmclock.activity.ClockActivity;
import clock.hdd.com.alarmclock.model.AlarmClock;
import clock.hdd.com.alarmclock.util.DBUtil;
import clock.hdd.com.alarmclock.util.Params;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 消息接收器
 */
public class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        // 获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        // Minute precision: a broadcast at 07:30:59 matches an alarm stored as "07:30".
        String time = formatter.format(new Date());
        List<AlarmClock> alarmClocks = DBUtil.queryAllByNotToday(time);
        List<AlarmClock> oneTimeClocks = DBUtil.queryOneTimeClock(time, context.getResources().getString(R.string.text_one_time));
        //一次性闹钟
        if(oneTimeClocks.size() > 0){
            for(int i = 0; i< oneTimeClocks.size(); i++){
                AlarmClock alarmClock = oneTimeClocks.get(i);
                // Once cOpen is "0", neither query can return this alarm again.
                alarmClock.setcOpen("0");
                DBUtil.getInstance().updateById(alarmClock);
            }
        }
        if (alarmClocks.size() > 0 || oneTimeClocks.size() > 0) {
            // The one-time alarms go after the repeating ones, so when both kinds share a minute a
            // repeating alarm's tone and model are used.
            alarmClocks.addAll(oneTimeClocks);
            try {
                final AlarmClock alarmClock = alarmClocks.get(0);
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(context, Uri.parse(alarmClock.getcSound()));
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    // Looping is off, but this restarts the tone at each end, so it repeats until
                    // the player is stopped elsewhere.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            mp.start();
                        }
                    });
                } catch (Exception e) {
                    // The tone cannot be played, e.g. its file was removed: the alarm screen
                    // still opens, without sound.
                    e.printStackTrace();
                    mediaPlayer.release();
                    // In that case Params receives null, so code that reads it must handle a
                    // missing player.
                    mediaPlayer = null;
                }
                Intent clockIntent = new Intent(context, ClockActivity.class);
                clockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // ClockActivity receives the matched minute and the first alarm's cModel.
                clockIntent.putExtra("time", time);
                clockIntent.putExtra("model", alarmClock.getcModel());
                Params.setMediaPlayer(mediaPlayer);
                context.startActivity(clockIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
