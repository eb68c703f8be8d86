/*
 * Typed accessors over SPUtil for app settings. Each setting has a key constant and a getter that
 * passes the key with a default value and casts the returned object. Most settings also have a
 * setter that stores under the same key. The casts tie each key to one stored type, so a key must
 * always be written with the type its getter expects.
 */
package com.calrevo.hk.common.util;

import android.content.Context;

public class SPUtilService {
    public static String KEY_SYS_SYNC_TIME = "KEY_SYS_SYNC_TIME"; // 用户设置的 刷新时间
    public static String KEY_GPS_SYNC_TIME = "KEY_GPS_SYNC_TIME"; // 司机GPS上传间隔时间
    public static String KEY_ORDER_SORT_ORDER_BY = "KEY_ORDER_SORT_ORDER_BY"; // 订单排序order by
    public static String KEY_LANGUAGE = "KEY_LANGUAGE"; //设置 语言key
    public static String KEY_JOB_ACTION_ALERT = "KEY_JOB_ACTION_ALERT"; //设置 是否开启 变更工单状态弹窗提示
    public static String KEY_FILTER_RECEIVED = "KEY_FILTER_RECEIVED";   // filter 已接收
    public static String KEY_FILTER_ACCEPTED = "KEY_FILTER_ACCEPTED";   // filter 已接受
    public static String KEY_FILTER_COMPLETED = "KEY_FILTER_COMPLETED"; //filter 已完成
    public static String KEY_IS_FIRST_TIME = "KEY_IS_FIRST_TIME";       //是否第一次使用app
    public static String KEY_SETTING_RADIUS = "KEY_SETTING_RADIUS";     //保存设置中的radius
    public static String KEY_SETTING_FONTSIZE = "KEY_SETTING_FONTSIZE"; //保存设置中的fontsize
    public static String KEY_ALLOW_NOTICE = "KEY_ALLOW_NOTICE"; //设置 是否允许app推送消息
    public static String KEY_DEFAULT_MAINPAGE = "KEY_DEFAULT_MAINPAGE"; // 设置 默认展示页面


    /**
     * 获取系统间隔同步时间
     *
     * @param context
     * @return
     */
    public static int getSystemSyncTime(Context context) {
        // Casting the Object to int unboxes an Integer. A value of another type under this key
        // throws ClassCastException, and a null result would throw NullPointerException.
        return (int) SPUtil.get(context, KEY_SYS_SYNC_TIME, 300);
    }

    /**
     * 保存系统同步间隔时间
     *
     * @param context
     * @param sysSyncTime
     */
    public static void setSystemSyncTime(Context context, int sysSyncTime) {
        // The int is boxed to Integer when passed, which matches the cast in getSystemSyncTime.
        SPUtil.put(context, KEY_SYS_SYNC_TIME, sysSyncTime);
    }

    /**
     * 获取GPS同步间隔
     *
     * @param context
     * @return
     */
    public static int getGpsSyncTime(Context context) {
        // The GPS interval defaults to 30 and is read as an int, like the system interval.
        return (int) SPUtil.get(context, KEY_GPS_SYNC_TIME, 30);
    }

    /**
     * 保存GPS同步间隔时间
     * @param context
     * @param syncTime
     */
    public static void setGpsSyncTime(Context context, int syncTime) {
        SPUtil.put(context, KEY_GPS_SYNC_TIME, syncTime);
    }


    /**
     * 获取订单排序order by
     *
     * @param context
     * @return
     */
    public static int getOrderSortOrderBy(Context context) {
        // 0 is passed as the default order value.
        return (int) SPUtil.get(context, KEY_ORDER_SORT_ORDER_BY, 0);
    }

    /**
     * 保存订单排序order by
     * @param context
     * @param orderby
     */
    public static void setOrderSortOrderBy(Context context, int orderby) {
        SPUtil.put(context, KEY_ORDER_SORT_ORDER_BY, orderby);
    }


    public static String getCurrentLang(Context context) {
        // An empty string is passed as the default language code.
        return (String) SPUtil.get(context, KEY_LANGUAGE, "");
    }

    public static void setCurrentLang(Context context, String code) {
        SPUtil.put(context, KEY_LANGUAGE, code);
    }


    public static boolean getEnableJobActionAlert(Context context) {
        // Job action alerts default to enabled.
        return (boolean) SPUtil.get(context, KEY_JOB_ACTION_ALERT, true);
    }

    public static void setEnableJobActionAlert(Context context, boolean isneed) {
        SPUtil.put(context, KEY_JOB_ACTION_ALERT, isneed);
    }


    public static String getReceivedFiterString(Context context) {
        // Each filter getter passes "all" as its default string.
        return (String) SPUtil.get(context, KEY_FILTER_RECEIVED, "all");
    }

    public static void setReceivedFiterString(Context context, String filter) {
        SPUtil.put(context, KEY_FILTER_RECEIVED, filter);
    }

    public static String getAcceptedFiterString(Context context) {
        return (String) SPUtil.get(context, KEY_FILTER_ACCEPTED, "all");
    }

    public static void setAcceptedFiterString(Context context, String filter) {
        SPUtil.put(context, KEY_FILTER_ACCEPTED, filter);
    }


    public static String getCompletedFiterString(Context context) {
        return (String) SPUtil.get(context, KEY_FILTER_COMPLETED, "all");
    }



    public static void setIsFirstTime(Context context, boolean isfirst){
        SPUtil.put(context, KEY_IS_FIRST_TIME, isfirst);
    }

    public static boolean isFirstTime(Context context){
        // First-time use defaults to true, so callers see true until setIsFirstTime(context,
        // false) has been stored.
        return (boolean) SPUtil.get(context, KEY_IS_FIRST_TIME, true);
    }


    public static int getSettingRadius(Context context){
        // The radius is read as an int, with 150 as the default.
        return (int) SPUtil.get(context, KEY_SETTING_RADIUS, 150);
    }

    public static void setSettingRadius(Context context, int radius){
        SPUtil.put(context, KEY_SETTING_RADIUS, radius);
    }

    public static float getSettingFontsize(Context context){
        // The float cast needs a Float under this key, which setSettingFontsize stores; 1.0f is
        // the default.
        return (float) SPUtil.get(context, KEY_SETTING_FONTSIZE, 1.0f);
    }

    public static void setSettingFontsize(Context context, float fontsize){
        SPUtil.put(context, KEY_SETTING_FONTSIZE, fontsize);
    }


    public static boolean getAllowNotice(Context context){
        // Notifications default to allowed.
        return (boolean) SPUtil.get(context, KEY_ALLOW_NOTICE, true);
    }

    public static void setAllowNotice(Context context, boolean allowNotice){
        SPUtil.put(context, KEY_ALLOW_NOTICE, allowNotice);
    }

    public static int getDefaultMainPage(Context context){
        // The default main page value is 1.
        return (int) SPUtil.get(context, KEY_DEFAULT_MAINPAGE, 1);
    }

    public static void setDefaultMainPage(Context context, int defaultMainPage){
        SPUtil.put(context, KEY_DEFAULT_MAINPAGE, defaultMainPage);
    }

}
