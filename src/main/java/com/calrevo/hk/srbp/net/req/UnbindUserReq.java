/*
 * Request with no fields of its own; it only passes its id to the superclass.
 */
package com.calrevo.hk.srbp.net.req;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class UnbindUserReq extends MobileReq {

    public UnbindUserReq(String id) {
        super(id);
    }

    /**
     * Hand-written string that ends with the superclass's toString.
     */
    @Override
    public String toString() {
        return "BindUserReq{} " + super.toString();
    }
}
