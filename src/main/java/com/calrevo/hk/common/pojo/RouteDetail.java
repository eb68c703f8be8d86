/*
 * A route that doubles as a selectable list entry: its id is the entry value, and its three name
 * fields answer the I18NInfo lookups. fillData copies only the identifying fields from an
 * appointment record, so the day limits and stations keep their previous values.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * 路线
 */
@Data
@ToString
@EqualsAndHashCode(callSuper = false)
public class RouteDetail extends ItemBean implements I18NInfo, Serializable {

    /**
     * With callSuper = false, the equals and hashCode that Lombok generates compare only the
     * fields declared here, so the display text held in ItemBean is ignored.
     */
    private String routeId;

    /**
     * 路线编号
     */
    private String routeNo;

    private String routeNameTc;
    private String routeNameSc;
    private String routeNameEn;

    /**
     * 路线类型：1 固定路线，2 预约路线
     */
    private int routeType;

    /**
     * 普通预约最多提前的天数
     */
    private int apmDay;
    private int apmDayToDay;

    /**
     * 轮椅预约最多提前的天数
     */
    private int apmDayWcToDay;

    /**
     * 最大提前预约时间（小时）
     */
    private int apmLimit;

    /**
     * 路线上的站点（附近路线）
     */
    private List<StationDetail> stations;

    /**
     * Language lookups go to the route name fields, not to separate tc, sc and en fields.
     */
    @Override
    public String getTc() {
        return routeNameTc;
    }

    @Override
    public String getSc() {
        return routeNameSc;
    }

    @Override
    public String getEn() {
        return routeNameEn;
    }

    /**
     * 路线ID作为条目的值
     */
    @Override
    public String getValue() {
        return routeId;
    }

    /**
     * 从预约记录复制路线ID、编号、类型和名称
     */
    public void fillData(AppointmentHistory history) {
        this.routeId = history.getRouteId();
        this.routeNo = history.getRouteNo();
        this.routeType = history.getRouteType();
        this.routeNameTc = history.getRouteNameTc();
        this.routeNameSc = history.getRouteNameSc();
        this.routeNameEn = history.getRouteNameEn();
    }
}
