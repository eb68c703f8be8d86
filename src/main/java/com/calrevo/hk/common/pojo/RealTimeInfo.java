package com.calrevo.hk.common.pojo;

import lombok.Data;

/**
 * getRealTimeInfo 的返回数据；现有代码不读取其中任何字段
 */
@Data
public class RealTimeInfo {
}
