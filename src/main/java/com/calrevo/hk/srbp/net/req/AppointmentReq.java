/*
 * Holds the fields of an appointment request as a plain data object that extends MobileReq. Lombok
 * generates its accessors, toString, equals and hashCode, and the fields prefixed back describe a
 * second leg next to the outbound ones.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper=true)
public class AppointmentReq extends MobileReq{
    private String apmId;
    private int apmDate;
    private String apmType;
    private String apmWay;
    private String backEndOprSubId;
    private String backEndStaId;
    private String backEndTime;
    private String backFlightId;
    private String backFlightTime;
    private String backOprId;
    private String backRouteId;
    private int backRouteType;
    private String backStartOprSubId;
    private String backStartStaId;
    private String backStartTime;
    private int disabilityIc;
    private String email;
    private int emailNotice;
    private String endOprSubId;
    private String endStaId;
    private String endStaText;
    private String endTime;
    private String flightId;
    private String flightTime;
    private int o2bottleCnt;
    private String oprId;
    private int partner;
    private String partnerName;
    private String partnerTel;
    private String passengerId;
    private String passengerName;
    private String remark;
    private int reviewPaper;
    private String routeId;
    private int routeType;
    private int sms;
    private String specialReq;
    private String startOprSubId;
    private String startStaId;
    private String startStaText;
    private String startTime;
    private String tel;
    private int apmWheelchairType;
    private int startStaSeq;
    private int endStaSeq;
    private int backStartStaSeq;
    private int backEndStaSeq;

    public AppointmentReq(String deviceId) {
        super(deviceId);
    }
}
