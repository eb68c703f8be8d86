/*
 * Response wrapper holding a list of timetable strings, with Lombok-generated accessors.
 */
package com.calrevo.hk.common.pojo;

import java.util.List;

import lombok.Data;

@Data
public class TimeTableResp {
    private List<String> timeTables;
}
