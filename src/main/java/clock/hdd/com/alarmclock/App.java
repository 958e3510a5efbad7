package clock.hdd.com.alarmclock;

import android.app.Application;

import clock.hdd.com.alarmclock.util.DBUtil;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * Application subclass whose onCreate runs before any activity is created, so analytics setup here
 * applies to every screen.
 */
public class App extends Application{

    public static final String AD_UNIT_ID="YOUR_AD_UNIT_ID";
    @Override
    public void onCreate() {
        super.onCreate();
        //初始化友盟组件化基础库
        UMConfigure.init(this,"YOUR_UMENG_APPKEY","mb_alarm_clock", UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType. E_UM_NORMAL);
        //开启友盟日志输出
        UMConfigure.setLogEnabled(true);
        // Opened with the process, so a service or screen that Android restarts on its own finds
        // the database too.
        DBUtil.getInstance().createDB(this);

    }
}
