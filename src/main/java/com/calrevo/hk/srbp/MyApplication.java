/*
 * Holds the process-wide instance, the database manager made at startup, and the activities in the
 * order they were added. Entries stay in the list until finishActivity removes them, so destroyed
 * activities can linger there. hasActivity therefore checks isDestroyed, and the closing methods
 * loop over copies because finishActivity removes entries from the list during the loop.
 */
package com.calrevo.hk.srbp;

import android.app.Activity;
import android.app.Application;

import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.util.DBManager;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Set in onCreate and null before that, which AppUtil.isRun checks for.
     */
    private static MyApplication sInstance;

    // activity 管理器：按打开顺序保存
    private final List<Activity> mActivityList = new ArrayList<>();

    private DBManager mDbManager;

    public static MyApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mDbManager = new DBManager(this);
    }

    public DBManager getDbManager() {
        return mDbManager;
    }

    /**
     * 把 activity 加入管理器
     */
    public void addActivity(Activity activity) {
        // Adding the same activity twice keeps one entry.
        if (!mActivityList.contains(activity)) {
            mActivityList.add(activity);
        }
    }

    /**
     * 从管理器中移除 activity，未关闭的一并关闭
     */
    public void finishActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        mActivityList.remove(activity);
        // An activity that is already finishing or destroyed is not finished again, but it is
        // still removed from the list.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }

    /**
     * 关闭指定类的所有 activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(mActivityList)) {
            // Exact class match: subclasses of cls are not finished.
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    /**
     * 回到首页：关闭最上面一个 HomeActivity 之上的所有 activity
     */
    public void gotoHomeTop() {
        int homeIndex = -1;
        for (int i = mActivityList.size() - 1; i >= 0; i--) {
            if (mActivityList.get(i) instanceof HomeActivity) {
                homeIndex = i;
                break;
            }
        }
        // With no HomeActivity in the list, nothing is closed.
        if (homeIndex < 0) {
            return;
        }
        List<Activity> above = new ArrayList<>(mActivityList.subList(homeIndex + 1, mActivityList.size()));
        for (Activity activity : above) {
            finishActivity(activity);
        }
    }

    /**
     * 是否还有未销毁的 activity
     */
    public boolean hasActivity() {
        for (Activity activity : mActivityList) {
            if (!activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }
}
