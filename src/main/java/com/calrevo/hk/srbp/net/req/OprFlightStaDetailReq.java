/*
 * Serializable request for flight detail, keyed by a flight id and a back flight id, with an
 * integer date.
 */
package com.calrevo.hk.srbp.net.req;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

@EqualsAndHashCode(callSuper = true)
@Data
@NoArgsConstructor
public class OprFlightStaDetailReq extends MobileReq implements Serializable {
    private String flightId;
    private String backFlightId;
    private int date;

    public OprFlightStaDetailReq(String deviceId) {
        super(deviceId);
    }
}
