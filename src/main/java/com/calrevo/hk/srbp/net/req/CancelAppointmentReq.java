/*
 * Request body naming the appointment ids to cancel, with a reason and a cancel type.
 */
package com.calrevo.hk.srbp.net.req;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CancelAppointmentReq extends MobileReq {
    private List<String> apmIds;
    private String reason;
    private String cancelType;
    /**
     * Stays 2 unless the caller sets another value before sending.
     */
    private int cancelStatus = 2;

    public CancelAppointmentReq(String deviceId) {
        super(deviceId);
    }
}
