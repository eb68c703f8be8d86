/*
 * Serializable request payload for an appointment search, filtered by status, date range, notice
 * status, route and type. It also carries page and size values for paging.
 */
package com.calrevo.hk.srbp.net.req;

import java.io.Serializable;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class SearchAppointmentReq extends MobileReq implements Serializable {
    private String apmStatus;
    private String startDate;
    private String endDate;
    private String noticeStatus;
    private int page;
    private int size;
    private String routeId;
    private String routeType;
    private String type;


    /**
     * The device id is passed straight to the superclass constructor.
     */
    public SearchAppointmentReq(String deviceId) {
        super(deviceId);
    }

    /**
     * The no-argument form passes no device id to the superclass.
     */
    public SearchAppointmentReq() {
    }
}
