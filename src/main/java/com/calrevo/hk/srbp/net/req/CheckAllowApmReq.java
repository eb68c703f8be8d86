/*
 * Request with no fields of its own, so only the inherited device and session data is sent.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@SuppressWarnings("unused")
@EqualsAndHashCode(callSuper = false)
@Data
public class CheckAllowApmReq extends MobileReq {
    public CheckAllowApmReq(String deviceId) {
        super(deviceId);
    }
}
