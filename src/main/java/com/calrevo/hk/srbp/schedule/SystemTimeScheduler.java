/*
 * Singleton that polls the server clock every 30 s through API.syncSystemTime and stores the
 * result in AppSessionData.CURRENT_TIME. start cancels any existing timer and creates a new one,
 * and stop cancels the current timer. Each successful poll also sets the process-wide default time
 * zone to GMT+8.
 */
package com.calrevo.hk.srbp.schedule;

import android.content.Context;

import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class SystemTimeScheduler {
    private Context mContext;
    private static SystemTimeScheduler instance;
    private Timer mTimer;

    private SystemTimeScheduler(Context context) {
        this.mContext = context;
    }

    public static SystemTimeScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new SystemTimeScheduler(context);
        }
        return instance;
    }

    public void start() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // Runs the first time immediately (delay 0), then every 30000 ms.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                getTime();
            }
        }, 0, 30 * 1000);
    }

    public void stop() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void getTime() {
        API.getInstance().syncSystemTime(mContext, new MyCallBack<Long>() {

            @Override
            public void onSuccess(Long serverTime) {
                // This changes the JVM default zone for the whole process, which affects every
                // later default-zone formatting. It does not change the instant: getTime returns a
                // Date equal to new Date(serverTime).
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(serverTime);
                AppSessionData.CURRENT_TIME = cal.getTime();
            }

            @Override
            public void onError(String errorMsg) {

            }
        });
    }
}
