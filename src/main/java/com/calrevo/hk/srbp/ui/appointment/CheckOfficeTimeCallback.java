/*
 * Callback that receives a DefaultItemBean together with a checked flag.
 */
package com.calrevo.hk.srbp.ui.appointment;

import com.calrevo.hk.common.pojo.DefaultItemBean;

public interface CheckOfficeTimeCallback {
    void onCallback(DefaultItemBean defaultItemBean, boolean ischeck);
}
