/*
 * Stores and finds AlarmClock rows in the clock.db database through LiteOrm. createDB must be
 * called first, because every query and write goes through the static liteOrm that it builds. The
 * two static ring queries run without a DBUtil instance. getInstance and createDB each build their
 * object only once per process.
 */
package clock.hdd.com.alarmclock.util;

import android.content.Context;

import clock.hdd.com.alarmclock.model.AlarmClock;

import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.List;

/**
 * 数据库操作类
 */
public class DBUtil {
    private static DBUtil dbUtil;
    /**
     * Shared by instance and static methods; null until createDB runs.
     */
    private static LiteOrm liteOrm;

    public static DBUtil getInstance(){
        if (dbUtil == null){
            dbUtil = new DBUtil();
        }

        return dbUtil;
    }

    /**
     * 初始化数据库
     * @param mContext
     */
    public LiteOrm createDB(Context mContext){
        if(liteOrm == null){
            liteOrm = LiteOrm.newSingleInstance(mContext, "clock.db");
        }
        // Applied on every call, including calls that reuse the existing LiteOrm.
        liteOrm.setDebugged(false);
        return liteOrm;
    }

    /**
     * 根据主键查询
     * @param cId
     * @return
     */
    public AlarmClock queryById(int cId){
        return liteOrm.queryById(cId, AlarmClock.class);
    }

    /**
     * 根据主键更新
     * @param alarmClock
     */
    public int updateById(AlarmClock alarmClock){
        // With Replace, a constraint clash replaces the conflicting row instead of failing the
        // update.
        return liteOrm.update(alarmClock, ConflictAlgorithm.Replace);
    }

    /**
     * 根据主键删除
     * @param cId
     */
    public int deleteById(int cId){
       // Returns the number of rows removed, which is 0 when no alarm has that id.
       return liteOrm.delete(WhereBuilder.create(AlarmClock.class).equals("cid", cId));
    }

    /**
     * 保存数据
     * @param alarmClock
     * @return
     */
    public long saveObject(AlarmClock alarmClock){
        return liteOrm.insert(alarmClock);
    }

    /**
     * 查询所有的数据
     */
    public List<AlarmClock> queryAll(){
        QueryBuilder<AlarmClock> qb = new QueryBuilder<>(AlarmClock.class);
        // An empty builder has no conditions, so every stored alarm is returned.
        return liteOrm.query(qb);
    }

    /**
     * 查询所有需要响的闹钟
     * @param cTime
     * @return
     */
    public static List<AlarmClock> queryAllByNotToday(String cTime){
        QueryBuilder<AlarmClock> qb = new QueryBuilder<>(AlarmClock.class);
        // The three conditions are joined with AND: notToday "1", the exact "HH:mm" time, and
        // switched on.
        qb.whereEquals("notToday", "1").whereAppendAnd().whereEquals("cTime", cTime).whereAppendAnd().whereEquals("cOpen", "1");
        return liteOrm.query(qb);
    }

    /**
     * 查询一次性的闹钟
     * @param cTime
     * @param week
     * @return
     */
    public static List<AlarmClock> queryOneTimeClock(String cTime, String week){
        QueryBuilder<AlarmClock> qb = new QueryBuilder<>(AlarmClock.class);
        // week is the one-time marker string, so only rows whose cWeek equals that marker match,
        // not rows with weekday values.
        qb.whereEquals("cWeek", week).whereAppendAnd().whereEquals("cTime",cTime).whereAppendAnd().whereEquals("cOpen", "1");
        return liteOrm.query(qb);
    }
}
