package com.calrevo.hk.srbp;

/**
 * 应用全局配置
 */
public class AppConfig {

    /**
     * 服务器地址 (Retrofit base URL)，路径以 "v1/passenger/..." 接在其后
     */
    public static final String BASE_URL = "http://127.0.0.1:18080/";

    public static final String LOG_TAG = "SRBP";

    /**
     * 设备类型：1 = Android
     */
    public static final int DEVICE_TYPE = 1;

    /**
     * 调试模式：为 true 时显示 debug toast
     */
    public static final boolean IS_DEBUG = false;

    /**
     * 预约记录每页条数
     */
    public static final int PAGE_SIZE = 10;
}
