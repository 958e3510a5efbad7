/*
 * Passes the MediaPlayer started by MessageReceiver to other code through one static field, which
 * may hold null.
 */
package clock.hdd.com.alarmclock.util;

import android.media.MediaPlayer;

/**
 * 参数工具类
 */
public class Params {

   public static MediaPlayer cMediaPlayer;


   public static MediaPlayer getMediaPlayer() {
      return cMediaPlayer;
   }

   public static void setMediaPlayer(MediaPlayer mediaPlayer) {
      cMediaPlayer = mediaPlayer;
   }
}
