/*
 * Carries app-wide settings such as banners, contact details, cancel reasons, booking day limits
 * and office hours, with Lombok generating accessors. The two helper methods place the configured
 * "hh:mm" office start or end time onto the calendar day of a given date, in the default time
 * zone.
 */
package com.calrevo.hk.common.pojo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lombok.Data;

@Data
public class SystemParam {

    private List<Adv> advs; // banner图片

    private List<String> guides; // 开机引导图片

    private String mapKey;  // 地图keys

    private String pubKey;  // 公钥

    private String terms;   // 用户协议

    private VersionDetail version;  // app版本

    private UserInfo passengerInfo;  // 乘客信息详情

    private int telLenLimit;    // 手机号码限制位数

    private String serviceHotline;

    private String officeTimeTc;

    private String officeTimeSc;

    private String officeTimeEn;

    private String email;

    private String addressTc;

    private String addressSc;

    private String addressEn;

    private List<AppointmentCancelReason> cancelReasons;    // 预约取消原因选择

    private String officeStartTime; // 服务开始时间 hh:mm

    private String officeEndTime;   // 服务结束时间 hh:mm

    private String nonOfficeHoursMsgSc;

    private String nonOfficeHoursMsgTc;

    private String nonOfficeHoursMsgEn;

    /**
     * Day-limit defaults hold until a setter replaces them.
     */
    private int officeHoursDayLimit = 2;

    private int nonOfficeHoursDayLimit = 3;

    private int holidayDayLimit = 3;

    private boolean blackAndWhiteMode = false;

    /**
     * Keeps the date's day, seconds and milliseconds and replaces only hour and minute, so "08:30"
     * yields that day at 08:30. A null setting returns appointDate itself; a value without a colon
     * or with non-numeric parts throws.
     */
    public Date getOfficeStartTimeFormat(Date appointDate) {
        if (officeStartTime == null) {
            return appointDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(appointDate);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(officeStartTime.split(":")[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(officeStartTime.split(":")[1]));
        return calendar.getTime();
    }

    /**
     * Same steps with officeEndTime, e.g. "18:00" gives that day at 18:00.
     */
    public Date getOfficeEndTimeFormat(Date appointDate) {
        if (officeEndTime == null) {
            return appointDate;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(appointDate);
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(officeEndTime.split(":")[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(officeEndTime.split(":")[1]));
        return calendar.getTime();
    }
}
