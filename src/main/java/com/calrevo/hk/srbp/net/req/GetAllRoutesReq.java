/*
 * Request that carries a route type string along with the inherited device and session fields.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class GetAllRoutesReq extends MobileReq {
    private String routeType;

    public GetAllRoutesReq(String deviceId) {
        super(deviceId);
    }
}
