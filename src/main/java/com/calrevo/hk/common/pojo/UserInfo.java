/*
 * ORMLite-mapped row of the MobileJob table holding a passenger's profile, contact, notification
 * and accessibility fields, keyed by passengerId. Lombok @Data generates the accessors, and the
 * one extra method classifies the icon field.
 */
package com.calrevo.hk.common.pojo;

import com.calrevo.hk.common.util.StringUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;

@Data
@DatabaseTable(tableName = "MobileJob")
public class UserInfo {
    /**
     * id = true makes passengerId the primary key that ORMLite uses for id lookups and updates, so
     * it must be unique per row.
     */
    @DatabaseField(id = true)
    private String passengerId;
    @DatabaseField
    private int appBind;
    @DatabaseField
    private boolean bindHistory;
    @DatabaseField
    private int disabilityIc;
    @DatabaseField
    private String email;
    @DatabaseField
    private int emailNotice;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String partnerName;
    @DatabaseField
    private String partnerTel;
    @DatabaseField
    private String emergencyContactNumber;
    @DatabaseField
    private String passengerName;
    @DatabaseField
    private String refNo;
    @DatabaseField
    private String remark;
    @DatabaseField
    private int sms;
    @DatabaseField
    private String specialReq;
    @DatabaseField
    private String tel;
    @DatabaseField
    private int wheelchairType;
    @DatabaseField
    private int push;

    // A non-empty icon that is not a URL holds inline Base64 image data
    public boolean isBase64Image() {
        // The prefix test is case-sensitive and also matches https; a null or empty icon returns
        // false before startsWith runs, so no NullPointerException occurs.
        return StringUtils.isNotEmpty(icon) && !icon.startsWith("http");
    }
}
