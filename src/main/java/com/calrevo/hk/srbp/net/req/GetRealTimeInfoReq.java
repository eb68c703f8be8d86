/*
 * Request with no fields of its own, so only the inherited device and session data is sent.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class GetRealTimeInfoReq extends MobileReq {
    public GetRealTimeInfoReq(String deviceId) {
        super(deviceId);
    }
}
