/*
 * Singleton that runs SyncUserTask on a java.util.Timer, the first time 100 ms after start and
 * then every 30 s. Each start cancels the previous task and timer first, so this instance keeps at
 * most one timer running.
 */
package com.calrevo.hk.srbp.schedule;

import android.content.Context;

import java.util.Timer;

public class SyncUserInfoSchedule {

    private Context mContext;
    private Timer mSyncJobTimer;
    private SyncUserTask mTask;
    /**
     * The Context passed on the first getInstance call is kept, and contexts passed on later calls
     * are ignored.
     */
    private static SyncUserInfoSchedule mInstance;

    private SyncUserInfoSchedule(Context context) {
        this.mContext = context;
    }

    public static SyncUserInfoSchedule getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SyncUserInfoSchedule(context);
        }
        return mInstance;
    }

    public synchronized void satrtSyncUserSchedule() {
        cancelSyncJobs();
        mSyncJobTimer = new Timer();
        mTask = new SyncUserTask(mContext);
        // Timer.schedule uses fixed-delay timing: each run is scheduled 30000 ms after the
        // previous one actually starts.
        mSyncJobTimer.schedule(mTask, 100, 30000);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so both fields are cleared and start creates
     * new ones.
     */
    public void cancelSyncJobs() {
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        if (mSyncJobTimer != null) {
            mSyncJobTimer.cancel();
            mSyncJobTimer = null;
        }
    }


}
