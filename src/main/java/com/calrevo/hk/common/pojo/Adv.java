package com.calrevo.hk.common.pojo;

import lombok.Data;

/**
 * 首页 banner 图片
 */
@Data
public class Adv {
    /**
     * 图片地址
     */
    private String imgUrl;
}
