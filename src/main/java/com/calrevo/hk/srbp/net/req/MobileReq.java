/*
 * Abstract base for the request bodies in this package, holding the language, user, session,
 * device and key fields that Lombok exposes through getters and setters.
 */
package com.calrevo.hk.srbp.net.req;

import com.calrevo.hk.srbp.AppConfig;

import lombok.Data;

@Data
public abstract class MobileReq {
    private String lang;
    private String userId;
    private String sessionKey;
    private int deviceType;
    private String deviceId;
    private String privateKey;

    public MobileReq(){}
    /**
     * Fills deviceType from AppConfig.DEVICE_TYPE, so subclasses that pass a device id need not
     * set it; the no-argument form leaves it at 0.
     */
    public MobileReq(String deviceId) {
        this.deviceType = AppConfig.DEVICE_TYPE;
        this.deviceId = deviceId;
    }

    /**
     * Prints every field, sessionKey and privateKey included, as plain text.
     */
    @Override
    public String toString() {
        return "MobileReq{" +
                "lang='" + lang + '\'' +
                ", userId='" + userId + '\'' +
                ", sessionKey='" + sessionKey + '\'' +
                ", deviceType=" + deviceType +
                ", deviceId='" + deviceId + '\'' +
                ", privateKey='" + privateKey + '\'' +
                '}';
    }
}
