package com.calrevo.hk.common.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class StationOpr implements Serializable {

    private int o2bottleCnt;      // station operation oxygen capacity (station side) 氧气瓶 (站点端)

    private int actO2bottleCnt;   // on-bus operation oxygen capacity (on-bus side)氧气瓶 (车载)

    private int seatCnt;         // station operation seat capacity(station side) 红座位 (站点端)

    private int actSeatCnt;      // on-bus operation seat capacity(on-bus side) 红座位 (车载)

    private int wheelchairCnt;    // station operation wheelchair capacity(station side) 轮椅位 (站点端）

    private int actWheelchairCnt; // on-bus operation wheelchair capacity(on-bus side) 轮椅位 (车载)

    private int time;

    private int showEta;
}
