package com.calrevo.hk.common.pojo;

/**
 * 空类，占位符
 */
public class Null {
    // 无参数
    public Null(){}
}
