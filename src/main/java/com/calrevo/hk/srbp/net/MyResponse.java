/*
 * Holds one API reply: a status code, a message, a session key and a typed payload. Lombok
 * generates the accessors, equals and hashCode.
 */
package com.calrevo.hk.srbp.net;

import org.json.JSONObject;

import lombok.Data;

@Data
public class MyResponse<T> {

    public static int CODE_SUCCESS = 0;
    public static int CODE_1 = 1;
    public static int CODE_2 = 2;
    public static int CODE_3 = 3;
    public static int CODE_SYSTEM_ERROR = 9;

    private String sessionKey;
    private String msg;
    private int code;
    private T data;

    /**
     * Reads code, msg and sessionKey from the JSON, but never data. org.json throws if a key is
     * missing or of the wrong type, and the exception passes to the caller.
     */
    public void fill(JSONObject jsonObject) throws Exception {
        this.code = jsonObject.getInt("code");
        this.msg = jsonObject.getString("msg");
        this.sessionKey = jsonObject.getString("sessionKey");
    }

    @Override
    public String toString() {
        // Leaves data out of the text; this explicit override is used instead of Lombok's.
        return "MyResponse{sessionKey='" + sessionKey + "', msg='" + msg + "', code=" + code + "}";
    }

}
