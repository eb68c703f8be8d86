/*
 * Request that carries a lastRecordDate string along with the inherited device and session fields.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class LoadMsgReq extends MobileReq {
    private String lastRecordDate;

    public LoadMsgReq(String deviceId) {
        super(deviceId);
    }
}
