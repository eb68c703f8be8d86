/*
 * Request that adds a checkHoliday flag; only a setter is generated for it, with no getter.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Setter;

public class GetSystemParamReq extends MobileReq {
    @SuppressWarnings("unused")
    @Setter
    private boolean checkHoliday;

    public GetSystemParamReq(String deviceId) {
        super(deviceId);
    }
}
