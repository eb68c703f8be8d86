/*
 * Holds a value and a display text for one selectable item, and shows only the text when turned
 * into a string.
 */
package com.calrevo.hk.common.pojo;

import lombok.Data;

// 重写ItemBean的toString方法
@Data
public class DefaultItemBean extends ItemBean {
    private String value;
    private String text;

    @Override
    public void setText(String text) {
        this.text = text;
    }

    public DefaultItemBean(){

    }

    public DefaultItemBean(String value, String text){
        this.value = value;
        this.text = text;
    }

    @Override
    public String toString() {
        // Returns null when the object was built with the no-argument constructor and no text was
        // set.
        return text;
    }
}
