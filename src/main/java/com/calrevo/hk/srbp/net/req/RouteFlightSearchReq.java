/*
 * Request payload for a route flight search, carrying a date, operator ids, a view mode, flight
 * ids and a route id. Lombok generates its accessors and an equality check that includes the
 * superclass.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class RouteFlightSearchReq extends MobileReq {
    private int date;
    private String oprId;
    private String nextOprId;
    /**
     * Defaults to the "all" mode; the class also defines viewType_appointment as the other mode
     * value.
     */
    private String viewType = viewType_view;
    private String flightIds;
    private String routeId;

    public static final String viewType_view = "all";
    public static final String viewType_appointment = "appointment";

    public RouteFlightSearchReq(String id) {
        super(id);
    }

}
