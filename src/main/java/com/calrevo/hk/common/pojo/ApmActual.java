package com.calrevo.hk.common.pojo;

import java.io.Serializable;

import lombok.Data;

/**
 * 预约的实际行程
 */
@Data
public class ApmActual implements Serializable {
    /**
     * 实际上车时间（毫秒），未上车时为 null
     */
    private Long actStartTime;
}
