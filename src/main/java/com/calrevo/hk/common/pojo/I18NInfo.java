/*
 * Gives one piece of text in three language variants: Tc, Sc and En.
 */
package com.calrevo.hk.common.pojo;

/**
 * 国际化信息类标准接口
 */
public interface I18NInfo {
    public String getTc();

    public String getSc();

    public String getEn();

}
