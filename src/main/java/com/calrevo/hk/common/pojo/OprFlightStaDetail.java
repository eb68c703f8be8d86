/*
 * Holds route flight details as two lists: the outbound trip and the return trip.
 */
package com.calrevo.hk.common.pojo;

import java.util.List;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class OprFlightStaDetail {
    private List<RouteFlightDetail> flightStations;//行程
    private List<RouteFlightDetail> backFlightStations;//回程


}
