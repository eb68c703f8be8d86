/*
 * Pairs station details with a route number. The only constructor sets both, so there is no
 * no-argument form.
 */
package com.calrevo.hk.common.pojo;

import lombok.Data;
import lombok.ToString;

@Data
@ToString
public class MapStationDetail {
    private StationDetail stationDetail;
    private String routeNo;

    public MapStationDetail(String routeNo, StationDetail stationDetail) {
        this.routeNo = routeNo;
        this.stationDetail = stationDetail;
    }
}
