package com.calrevo.hk.srbp.view;

import android.content.Context;

import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;

import java.util.List;

/**
 * 已取消预约的筛选框: same dialog as AppHitoryFilterDialog, but the request it builds has type "2".
 * Views are bound through AppHitoryFilterDialog_ViewBinding (ButterKnife falls back to the
 * superclass binding), and OnConfirmListener is the one inherited from the parent.
 */
public class AppHitoryCanceledFilterDialog extends AppHitoryFilterDialog {

    public AppHitoryCanceledFilterDialog(Context context, SearchAppointmentReq mFilterReq, List<RouteDetail> mRouteDetailList,
                                         final OnConfirmListener listener) {
        super(context, mFilterReq, mRouteDetailList, listener);
        this.mRequestType = "2";
    }
}
