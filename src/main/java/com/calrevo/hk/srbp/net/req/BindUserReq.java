/*
 * Request body that adds a code string to the shared device and session fields; its toString
 * prints the code first, then appends the inherited MobileReq text.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@EqualsAndHashCode(callSuper = true)
public class BindUserReq extends MobileReq {
    @Setter @Getter
    private String code;

    public BindUserReq(String deviceId) {
        super(deviceId);
    }

    @Override
    public String toString() {
        return "BindUserReq{" +
                "code='" + code + '\'' +
                "} " + super.toString();
    }
}
