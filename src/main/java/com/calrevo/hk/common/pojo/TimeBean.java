/*
 * Adapts a name/key pair to the I18NInfo and ItemBean contracts: every language getter returns the
 * same name, and getValue returns the key.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;

import lombok.Data;

@Data
public class TimeBean extends ItemBean implements I18NInfo, Serializable {
    private String name;
    private String key;

    @Override
    public String getTc() {
        return name;
    }

    @Override
    public String getSc() {
        return name;
    }

    @Override
    public String getEn() {
        return name;
    }

    @Override
    public String getValue() {
        return key;
    }
}
