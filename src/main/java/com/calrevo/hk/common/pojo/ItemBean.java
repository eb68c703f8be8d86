/*
 * Base for single-choice list entries: subclasses supply the value, the display text is stored
 * here, and every entry is enabled and visible unless a subclass overrides isEnable or isHide.
 */
package com.calrevo.hk.common.pojo;

import java.io.Serializable;

/**
 * 选择列表的条目：value 为取值，text 为显示文字
 */
public abstract class ItemBean implements Serializable {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public abstract String getValue();

    /**
     * 不可选的条目返回 false
     */
    public boolean isEnable() {
        return true;
    }

    public boolean isHide() {
        return false;
    }
}
