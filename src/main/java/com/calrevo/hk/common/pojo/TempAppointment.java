/*
 * Serializable holder grouping a date with route and flight details and two route-flight stops,
 * upStop and offStop.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok generates accessors, equals, hashCode and toString, plus no-argument and all-field
 * constructors in field declaration order.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TempAppointment implements Serializable {
    private String date;
    private RouteDetail routeDetail;
    private FlightDetail flightDetail;
    private RouteFlightDetail upStop;
    private RouteFlightDetail offStop;
}
