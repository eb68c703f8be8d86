/*
 * Request payload that carries one telephone number.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class SendCodeReq extends MobileReq {
    private String tel;

    public SendCodeReq(String id) {
        super(id);
    }

    /**
     * Replaces Lombok's generated string, printing tel and then the superclass's toString.
     */
    @Override
    public String toString() {
        return "SendCodeReq{tel='" + tel + "'} " + super.toString();
    }

}
