/*
 * An event that carries an integer code, an optional list position and any payload. The public
 * static codes name its kinds: user info and order reloads, history refreshes, activity reload and
 * a missing session key.
 */
package com.calrevo.hk.common.pojo;

import lombok.Data;

@Data
public class MessageEvent {
    public static int RELOAG_USERINFO = 1001;

    public static int RELOAG_ORDER_MUTE = 1002;

    public static int RELOAG_ORDER_CANCEL = 1003;

    public static int RELOAG_ORDER_RELOAD = 1004;

    public static int REFRESH_HISTORY_NORMAL = 1005;

    public static int REFRESH_HISTORY_CANCEL = 1006;

    public static int ACTIVITY_RELOADED = 1000;

    public static int SESSION_KEY_NOT_EXIST = 9;  //sessionkey不存在

    /**
     * Fields that a shorter constructor leaves out keep their defaults, so position is 0 and data
     * is null.
     */
    private int code;
    private int position;
    private Object data;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public MessageEvent(int code, int position, Object data) {
        this.code = code;
        this.position = position;
        this.data = data;
    }

}
