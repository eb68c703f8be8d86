/*
 * Holds one booking record as a serializable bean: route, start and end locations, flight,
 * passenger and companion details, status flags, and an optional ApmActual for the trip as run.
 * Lombok @Data generates the getters, setters, equals, hashCode and toString for every field. The
 * only hand-written logic is getActStartTimeString, which reads status and apmActual to give a
 * start time for display.
 */
package com.calrevo.hk.common.pojo;

import com.calrevo.hk.common.util.CalendarUtil;

import java.io.Serializable;

import lombok.Data;

/**
 * (Appointment)实体类
 */
@Data
public class AppointmentHistory implements Serializable {
    /**
     * 预约时间
     */
    private int apmDay;
    /**
     * 预约ID
     */
    private String apmId;
    /**
     * 预约方式
     */
    private String apmWay;
    /**
     * 预约类型
     */
    private int apmType;

    /**
     * 受理单位ID
     */
    private String oprId;
    /**
     * 返程预约ID
     */
    private String backApmId;
    /**
     * The end* fields describe the end location, matched field for field by the start* fields
     * further down.
     */
    private String endEname;

    private String endOprSubId;

    /**
     * 结束地点（中文简体）
     */
    private String endScName;

    /**
     * 终点序号
     */
    private int endSeq;

    /**
     * 结束地点（站点ID）
     */
    private String endStaId;

    /**
     * 结束地点（中文繁体）
     */
    private String endTcName;

    private String endStationText;

    /**
     * 预约到达时间
     */
    private String endTime;

    /**
     * 航班号
     */
    private String flightId;

    /**
     * 航班起飞时间
     */
    private String flightTime;

    /**
     * 航班名字（英文）
     */
    private String flightNameEn;

    /**
     * 航班名字（中文简体）
     */
    private String flightNameSc;

    /**
     * 航班名字（中文繁体）
     */
    private String flightNameTc;

    /**
     * 提醒状态
     */
    private int notice;
    /**
     * 数量
     */
    private int o2bottleCnt;
    /**
     * 陪同人数
     */
    private int partner;
    /**
     * 陪同人姓名
     */
    private String partnerName;
    /**
     * 陪同人手机号
     */
    private String partnerTel;
    /**
     * 乘客ID
     */
    private String passengerId;
    /**
     * 乘客姓名
     */
    private String passengerName;
    /**
     * 乘客手机号
     */
    private String passengerTel;
    /**
     * 备注
     */
    private String remark;
    private int reviewPaper;
    /**
     * 路线ID
     */
    private String routeId;
    /**
     * 路线名（英文）
     */
    private String routeNameEn;
    /**
     * 路线名（中文简体）
     */
    private String routeNameSc;
    /**
     * 路线名（中文繁体）
     */
    private String routeNameTc;
    /**
     * 路线编号
     */
    private String routeNo;
    /**
     * 路线类型
     */
    private int routeType;
    /**
     * 其他要求
     */
    private String specialReq;
    /**
     * Mirror of the end* fields, for the start location.
     */
    private String startEname;
    private String startOprSubId;
    /**
     * 开始地点（中文简体）
     */
    private String startScName;
    /**
     * 起点序号
     */
    private int startSeq;
    /**
     * 开始地点（站点ID）
     */
    private String startStaId;
    /**
     * 开始地点（中文繁体）
     */
    private String startTcName;
    /**
     * 预计开始时间
     */
    private String startTime;
    private String startStationText;
    /**
     * 预约状态
     */
    private int status;
    private int type;
    private int wheelchairType;

    /**
     * 实际行程
     */
    private ApmActual apmActual;

    /**
     * Each early exit returns an empty string rather than null, so callers get text to show
     * whether or not a time is known.
     */
    public String getActStartTimeString(){
        // Only statuses 6 and 7 show a time; for example, status 5 returns "" even when apmActual
        // holds a start time.
        if(status != 6 && status !=7){
            return "";
        }
        // Guards both a missing actual-trip object and a missing start time inside it.
        if(apmActual == null || apmActual.getActStartTime() == null){
            return "";
        }
        // Formatting is delegated to CalendarUtil.formatHHmm.
        return CalendarUtil.formatHHmm(apmActual.getActStartTime());
    }
}
