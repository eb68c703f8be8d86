/*
 * Request body that pairs a list of appointment ids with an integer notice value, next to the
 * inherited fields.
 */
package com.calrevo.hk.srbp.net.req;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class CancelNoticeReq extends MobileReq {
    private List<String> apmIds;
    private int notice;

    public CancelNoticeReq(String deviceId) {
        super(deviceId);
    }
}
