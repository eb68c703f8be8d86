/*
 * Keeps user records in a local SQLite database through ORMLite, with one UserInfo table keyed by
 * a String id. Each public method gets the DAO from the helper and runs one query or change. On
 * SQLException it logs the error and returns null or nothing, so a caller cannot tell a failure
 * from an empty result. The helper is built on the application context, so a DBManager does not
 * hold on to an activity.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.srbp.AppConfig;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库（ORMLite）：保存待上传的用户资料
 */
public class DBManager {

    private static final String DB_NAME = "srbp.db";
    /**
     * Raising this number makes onUpgrade drop and recreate the table, which deletes every stored
     * user.
     */
    private static final int DB_VERSION = 1;

    private final DatabaseHelper mHelper;

    public DBManager(Context context) {
        mHelper = new DatabaseHelper(context.getApplicationContext());
    }

    private Dao<UserInfo, String> getUserDao() throws SQLException {
        // The DAO is fetched again on each call instead of being kept in a field.
        return mHelper.getDao(UserInfo.class);
    }

    /**
     * 取本地保存的用户，没有时返回 null
     */
    public UserInfo findUser() {
        try {
            // Returns the first row in whatever order the database gives, so with several rows
            // this code does not decide which one comes back.
            return getUserDao().queryBuilder().queryForFirst();
        } catch (SQLException e) {
            Log.e(AppConfig.LOG_TAG, "### findUser fail", e);
            return null;
        }
    }

    /**
     * 按 passengerId 新增或更新
     */
    public void createOrUpdateUser(UserInfo userInfo) {
        try {
            // createOrUpdate inserts when no row has the object's id and updates that row
            // otherwise, so the id must be set before the call.
            getUserDao().createOrUpdate(userInfo);
        } catch (SQLException e) {
            Log.e(AppConfig.LOG_TAG, "### createOrUpdateUser fail", e);
        }
    }

    /**
     * 删除所有用户
     */
    public void deleteUser() {
        try {
            // A delete builder with no where clause removes every row in the table.
            getUserDao().deleteBuilder().delete();
        } catch (SQLException e) {
            Log.e(AppConfig.LOG_TAG, "### deleteUser fail", e);
        }
    }

    public void deleteUser(String passengerId) {
        try {
            // An id that is not stored deletes zero rows and does not throw.
            getUserDao().deleteById(passengerId);
        } catch (SQLException e) {
            Log.e(AppConfig.LOG_TAG, "### deleteUser fail", e);
        }
    }

    private static class DatabaseHelper extends OrmLiteSqliteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                // The IfNotExists form does not fail when the table is already there.
                TableUtils.createTableIfNotExists(connectionSource, UserInfo.class);
            } catch (SQLException e) {
                // Wrapped as unchecked because the override cannot throw SQLException, so opening
                // the database fails.
                throw new RuntimeException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            try {
                // The true flag ignores errors from the drop, so a missing table does not stop the
                // recreate.
                TableUtils.dropTable(connectionSource, UserInfo.class, true);
                TableUtils.createTable(connectionSource, UserInfo.class);
            } catch (SQLException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
