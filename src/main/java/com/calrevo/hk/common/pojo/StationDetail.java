/*
 * Holds one station's id, names, coordinates, radius, type, sequence and its list of StationOpr
 * entries; Lombok generates accessors, equals, hashCode and toString, and the I18NInfo getters
 * return the three localized names.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper=false)
public class StationDetail implements I18NInfo, Serializable {

	private String stationId;

	private int distance;

	private String ename;

	private String scname;

	private String tcname;

	private double lat;

	private double lng;

	private String location;

	private int radius;

	private int stationType;

	private int seq;

	private List<StationOpr> oprs;

	private boolean hide;

	@Override
	public String getTc() {
		return tcname;
	}

	@Override
	public String getSc() {
		return scname;
	}

	@Override
	public String getEn() {
		return ename;
	}

}
