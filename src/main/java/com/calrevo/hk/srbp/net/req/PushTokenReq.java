/*
 * Request that carries a push token string along with the inherited device and session fields.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class PushTokenReq extends MobileReq {
    private String token;

    public PushTokenReq(String deviceId) {
        super(deviceId);
    }
}
