/*
 * Holds one stop of a route run: station identity and names, position, timing, seat, wheelchair
 * and oxygen-bottle counts, and display flags, with Lombok generating accessors, equals, hashCode
 * and toString over all fields. The I18NInfo getters return the three localized names, and
 * getValue returns the station id. fillData overwrites the identity and time fields from either
 * the start or the end side of an AppointmentHistory, leaving coordinates, counts and flags
 * unchanged. Instances can chain through nextFlight to a following stop.
 */
package com.calrevo.hk.common.pojo;

import com.calrevo.hk.common.util.CalendarUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode(callSuper=false)
public class RouteFlightDetail extends ItemBean implements I18NInfo, Serializable {

	private String ename;

	private String tcname;

	private String scname;

	private String location;

	private String nextStationDist;

	private String nextStationTime;

	private String oprId;

	private String subId;

	private String timeStr;

	private String stationId;

	private double lat;

	private double lng;

	private int actO2bottleCnt;

	private int actSeatCnt;

	private int actWheelchairCnt;

	private int distance;

	private int o2bottleCnt;

	private int radius;

	private int seatCnt;

	private int seq;

	private int stationType;

	private int time;

	private long timeDate;

	private int wheelchairCnt;

	private int showEta;

	private int status;

	private boolean showLeaved;

	private String backDownSeq;

	private String backDownStationId;

	/**
	 * Lombok-generated equals, hashCode and toString include this field, so they walk the whole
	 * chain of following stops.
	 */
	private RouteFlightDetail nextFlight;

	private boolean isUpStop = false;

	private boolean isDownStop = false;

	/**
	 * Starts at -1 until a position is assigned.
	 */
	private int viewPosition = -1;

	private boolean hide = false;

	/**
	 * Each map starts empty, and LinkedHashMap keeps entries in insertion order.
	 */
	private Map<String,String> timeMap = new LinkedHashMap<>();

	private Map<String,String> hideMap = new LinkedHashMap<>();

	private Map<String,String> specifyStationMap = new LinkedHashMap<>();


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

	@Override
	public String getValue() {
		return stationId;
	}

	/**
	 * Declared explicitly, so Lombok does not generate its own isHide for the hide field.
	 */
	@Override
	public boolean isHide() {
		return hide;
	}

	/**
	 * A true isStart copies the history's start fields and false copies its end fields; oprId
	 * comes from the same getter either way.
	 */
	public void fillData(AppointmentHistory history,boolean isStart){
		if(isStart){
			this.tcname = history.getStartTcName();
			this.scname = history.getStartScName();
			this.ename = history.getStartEname();
			this.subId = history.getStartOprSubId();
			this.stationId = history.getStartStaId();
			this.oprId = history.getOprId();
			this.seq = history.getStartSeq();
			// timeDate is set first because timeStr is formatted from it on the next line.
			this.timeDate = Long.valueOf(history.getStartTime());
			this.timeStr = CalendarUtil.formatHHmm(timeDate);
		}else{
			this.tcname = history.getEndTcName();
			this.scname = history.getEndScName();
			this.ename = history.getEndEname();
			this.subId = history.getEndOprSubId();
			this.stationId = history.getEndStaId();
			this.seq = history.getEndSeq();
			this.oprId = history.getOprId();
			this.timeDate = Long.valueOf(history.getEndTime());
			this.timeStr = CalendarUtil.formatHHmm(timeDate);
		}

	}
}
