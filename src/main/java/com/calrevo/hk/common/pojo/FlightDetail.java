/*
 * Describes one flight: its names in three languages, start and end times, operator ids and
 * appointment limits. The item and I18NInfo accessors read from these fields. fillData copies a
 * booking history entry into the object.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;

import lombok.Data;
import lombok.ToString;

@ToString
@Data
public class FlightDetail extends ItemBean implements Serializable, I18NInfo {
    private String flightId;

    private String flightNameEn;
    private String flightNameSc;
    private String flightNameTc;

    private String startTime;
    private String endTime;

    private String oprId;
    private String nextOprId;
    private String oprDay;
    private String plateNo;

    private boolean allowApm;
    private int routeApmDay;
    private int routeApmDayWC;
    private int routeApmLimit;

    private boolean operateRouteFlight = false; //该航班是否运行该站点对应路线

    public void setDefaultFlight(boolean defaultFlight) {
        this.defaultFlight = defaultFlight;
    }

    private boolean defaultFlight = false;//是否默认车

    private Integer flightType;

    @Override
    public String getTc() {
        return flightNameTc;
    }

    @Override
    public String getSc() {
        return flightNameSc;
    }

    @Override
    public String getEn() {
        return flightNameEn;
    }

    @Override
    public String getValue() {
        // The flight id is used as the item value.
        return flightId;
    }

    @Override
    public boolean isEnable() {
        // The item counts as enabled only when appointments are allowed for this flight.
        return allowApm;
    }

    public void fillData(AppointmentHistory h) {
        flightId = h.getFlightId();
        flightNameTc = h.getFlightNameTc();
        flightNameSc = h.getFlightNameSc();
        flightNameEn = h.getFlightNameEn();

        oprId = h.getOprId();
        // Splits a range such as "08:00-09:30" into start "08:00" and end "09:30". Any other
        // number of pieces leaves both times as they were, and a null flight time throws.
        String[] times = h.getFlightTime().split("-");
        if (times != null && times.length == 2) {
            startTime = times[0];
            endTime = times[1];
        }
    }
}
