/*
 * Request for routes near a latitude and longitude point, within an integer radius.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class NearRouteSearchReq extends MobileReq {
    private double lat, lng;
    private int radius;

    public NearRouteSearchReq(String deviceId) {
        super(deviceId);
    }

    /**
     * Sets the point and radius in one call; the one-argument form leaves all three at 0.
     */
    public NearRouteSearchReq(String deviceId, double lat, double lng, int radius) {
        super(deviceId);
        this.lat = lat;
        this.lng = lng;
        this.radius = radius;
    }
}
