package clock.hdd.com.alarmclock.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Keeps MessageReceiver registered for the time tick, which the system sends each minute only to
 * receivers registered at run time.
 */
public class MessageService extends Service {

    private MessageReceiver messageReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        messageReceiver = new MessageReceiver();
        registerReceiver(messageReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
