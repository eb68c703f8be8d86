/*
 * Request for the flights on one route and date, with an integer wheelchair flag and a view type
 * string.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class GetFlightsReq extends MobileReq {
    private String routeId;
    private String date;
    private int needWheelchair;
    /**
     * Starts at the "all" view; set it to viewType_appointment to ask for the appointment view
     * instead.
     */
    private String viewType = viewType_view;

    public final static String viewType_view = "all";
    public final static String viewType_appointment = "appointment";

    public GetFlightsReq(String deviceId) {
        super(deviceId);
    }
}
