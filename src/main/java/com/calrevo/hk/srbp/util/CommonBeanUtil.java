/*
 * Maps numeric codes from appointment data to display labels. Each method switches on one code and
 * reads the matching string resource through the given context. A code outside the listed cases
 * falls to default and is returned as its decimal digits. The result is therefore never null, and
 * an unknown code stays visible as a number.
 */
package com.calrevo.hk.srbp.util;

import android.content.Context;

import com.calrevo.hk.srbp.R;

/**
 * 把状态、类型等代码转成显示文字；未知代码原样显示
 */
public class CommonBeanUtil {

    /**
     * 预约状态 1-8
     */
    public static String exchangeApmStatus(Context context, int status) {
        // Example: status 3 gives the common_orderstate_3 string in the current locale, while 0 or
        // 9 give "0" or "9".
        switch (status) {
            case 1:
                return context.getString(R.string.common_orderstate_1);
            case 2:
                return context.getString(R.string.common_orderstate_2);
            case 3:
                return context.getString(R.string.common_orderstate_3);
            case 4:
                return context.getString(R.string.common_orderstate_4);
            case 5:
                return context.getString(R.string.common_orderstate_5);
            case 6:
                return context.getString(R.string.common_orderstate_6);
            case 7:
                return context.getString(R.string.common_orderstate_7);
            case 8:
                return context.getString(R.string.common_orderstate_8);
            default:
                // Concatenating with "" turns the int into text, so -1 becomes "-1".
                return "" + status;
        }
    }

    /**
     * 路线类型 1 / 2
     */
    public static String exchangeRouteType(Context context, int routeType) {
        // Reads the common_routetype strings, which are separate from the common_app_routetype
        // strings used by exchangeAppointmentType.
        switch (routeType) {
            case 1:
                return context.getString(R.string.common_routetype_1);
            case 2:
                return context.getString(R.string.common_routetype_2);
            default:
                return "" + routeType;
        }
    }

    /**
     * 预约类型：1 单程，2 往返，3 返程
     */
    public static String exchangeAppointmentType(Context context, int apmType) {
        switch (apmType) {
            case 1:
                return context.getString(R.string.common_app_routetype_1);
            case 2:
                return context.getString(R.string.common_app_routetype_2);
            case 3:
                return context.getString(R.string.common_app_routetype_3);
            default:
                return "" + apmType;
        }
    }

    /**
     * 轮椅类型 0 / 1 / 2
     */
    public static String exchangeWheelchairType(Context context, int wheelchairType) {
        // Wheelchair codes start at 0 while the other methods start at 1, so 0 maps to
        // userinfo_chairtype_0 and not to the default.
        switch (wheelchairType) {
            case 0:
                return context.getString(R.string.userinfo_chairtype_0);
            case 1:
                return context.getString(R.string.userinfo_chairtype_1);
            case 2:
                return context.getString(R.string.userinfo_chairtype_2);
            default:
                return "" + wheelchairType;
        }
    }
}
