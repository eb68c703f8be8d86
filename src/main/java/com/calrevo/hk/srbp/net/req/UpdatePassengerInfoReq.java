/*
 * Request payload for updating a passenger's profile: email, icon, partner and emergency contacts,
 * name, remarks and special requirements, plus integer settings for disability, notification
 * channels and wheelchair type. Lombok supplies the accessors and an equality check that also
 * calls the superclass's equals.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class UpdatePassengerInfoReq extends MobileReq {
    private String email;
    private String icon;
    private String partnerName;
    private String partnerTel;
    private String emergencyContactNumber;
    private String passengerName;
    private String remark;
    private String specialReq;
    /**
     * These are primitive ints, so any value that is never set stays 0 rather than null.
     */
    private int disabilityIc;
    private int emailNotice;
    private int sms;
    private int wheelchairType;
    private int push;

    public UpdatePassengerInfoReq(String id) {
        super(id);
    }

    /**
     * Quotes each String field and prints the ints bare, then appends the superclass's toString.
     */
    @Override
    public String toString() {
        return "UpdatePassengerInfoReq{email='" + email + "', icon='" + icon + "', partnerName='" + partnerName
                + "', partnerTel='" + partnerTel + "', emergencyContactNumber='"
                + emergencyContactNumber + "', passengerName='" + passengerName + "', remark='" + remark + "', specialReq='" + specialReq + "', disabilityIc="
                + disabilityIc + ", emailNotice=" + emailNotice + ", sms=" + sms + ", wheelchairType=" + wheelchairType
                + ", push=" + push + "} " + super.toString();
    }

}
