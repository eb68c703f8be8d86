/*
 * A cancellation reason kept as a system parameter; Lombok's generated getTc, getSc and getEn
 * satisfy I18NInfo.
 */
package com.calrevo.hk.common.pojo;

import lombok.Data;

/**
 * 预约取消原因（系统参数）
 */
@Data
public class AppointmentCancelReason implements I18NInfo {
    private String paramId;

    /**
     * 1：需要用户填写原因
     */
    private int paramType;

    private String tc;
    private String sc;
    private String en;
}
