/*
 * Shows the signed-in passenger's appointment history of type "2" in a paged list, with a tab bar
 * where this screen's tab is highlighted. On start it loads the passenger, prefetches the route
 * list and builds a default search request, then auto-refresh triggers the first page.
 * Pull-to-refresh reloads page one and scrolling to the end fetches the next page, both through
 * the one shared mFilterReq. The filter dialog edits that request and its confirmation replaces it
 * and reloads. mData tracks the adapter's current list so paging can count loaded items.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.AppHistoryCanceledAdapter;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;
import com.calrevo.hk.srbp.ui.base.CommonFragment;
import com.calrevo.hk.srbp.view.AppHitoryCanceledFilterDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AppointmentHistoryCanceledFragment extends CommonFragment {

  @BindView(R.id.btn_tab1)
  Button btn_tab1;

  @BindView(R.id.btn_tab2)
  Button btn_tab2;

  @BindView(R.id.line_tab1)
  View line_tab1;

  @BindView(R.id.line_tab2)
  View line_tab2;

  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;

  @BindView(R.id.smartRefreshLayout)
  SmartRefreshLayout smartRefreshLayout;

  /**
   * Owns the displayed list; it starts with mData and later swaps in each refreshed page.
   */
  private AppHistoryCanceledAdapter appHistoryAdapter;

  /**
   * Reassigned after every load to the adapter's own list, so its size is the number of items
   * shown.
   */
  private List<AppointmentHistory> mData = new ArrayList<>();

  private UserInfo mUserInfo = null;

  /**
   * Shared by refresh, loadMore and the filter dialog; its page number is overwritten before each
   * request.
   */
  private SearchAppointmentReq mFilterReq = null;

  /**
   * Null until the route request succeeds; the filter button uses this to decide whether to fetch
   * first.
   */
  private List<RouteDetail> mDialogRouteList = null;

  private BaseQuickAdapter.OnItemClickListener myOnItemClickListener = new BaseQuickAdapter
    .OnItemClickListener() {
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
      // Opens the detail screen for the tapped row, passing its position and the adapter's item at
      // that position.
      AppointmentDetailActivity.launch(mActivity, 2, position, appHistoryAdapter.getItem(position));
    }
  };

  public static AppointmentHistoryCanceledFragment getInstance() {
    return new AppointmentHistoryCanceledFragment();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_order_apphistory_cancel;
  }

  @Override
  protected void initView(View rootView, Bundle savedInstanceState) {
    recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
    recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

    appHistoryAdapter = new AppHistoryCanceledAdapter(mData);
    recyclerView.setAdapter(appHistoryAdapter);
  }

  @Override
  protected void initData() {
    // The passenger must be checked first, because buildDefaultFilterReq reads the passenger id
    // without a null check.
    mUserInfo = AppSessionData.systemParam.getPassengerInfo();
    if (mUserInfo == null) {
      mActivity.finish();
      return;
    }
    // Prefetches routes without opening the dialog, so a later filter tap can usually show it at
    // once.
    reqRouteList(false);

    // Must be built before autoRefresh, since refresh reads and writes mFilterReq.
    mFilterReq = buildDefaultFilterReq();
    smartRefreshLayout.autoRefresh();

    setSelectedTab();

  }

  /**
   * Highlights the second tab and its underline and dims the first, marking this fragment as the
   * shown tab.
   */
  public void setSelectedTab() {
    btn_tab2.setTextColor(getResources().getColor(R.color.color_top_tran));
    btn_tab1.setTextColor(getResources().getColor(R.color.color_text_black));
    line_tab2.setVisibility(View.VISIBLE);
    line_tab1.setVisibility(View.GONE);
  }

  @Override
  protected void initListener() {
    appHistoryAdapter.setOnItemClickListener(myOnItemClickListener);
    // Load-more is attached to the RecyclerView, so reaching the list's end calls loadMore.
    appHistoryAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        loadMore();
      }
    }, recyclerView);
    smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        refresh();
      }
    });
  }


  @OnClick({
    R.id.btn_tab1,
    R.id.btn_filter,
    R.id.btn_back
  })
  public void onClick(View view) {
    // Taps repeated quickly on the same view id are ignored.
    if (ButtonUtils.isFastDoubleClick(view.getId())) {
      return;
    }
    int id = view.getId();
    if (id == R.id.btn_back) {
      getActivity().finish();
    } else if (id == R.id.btn_tab1) {
      ((AppointmentHistoryActivity) mActivity).changeTab(0);
    } else if (id == R.id.btn_filter) {
      // If the earlier prefetch has not succeeded, routes are requested again and the dialog opens
      // once they arrive.
      if (mDialogRouteList == null) {
        reqRouteList(true);
      } else {
        showFilterDialog();
      }
    }
  }


  public void refresh() {
    Log.d(AppConfig.LOG_TAG, "### on refresh...");
    // Clears the list at once so old rows are not shown while the new first page loads.
    mData.clear();
    appHistoryAdapter.notifyDataSetChanged();
    showLoadingDialog();

    mFilterReq.setPage(1);
    API.getInstance().searchApm(mActivity, mFilterReq, new MyCallBack<List<AppointmentHistory>>() {
      @Override
      public void onSuccess(List<AppointmentHistory> data) {
        // Drops a result that arrives after the fragment was detached, when its views can no
        // longer be touched.
        if (!isAdded()) {
          return;
        }
        smartRefreshLayout.finishRefresh();
        hideLoadingDialog();

        // A full page (e.g. 10 of size 10) suggests more may exist, so load-more stays on; 7 of 10
        // means this is the last page and load-more is ended and switched off.
        if (data.size() >= mFilterReq.getSize()) {
          Log.d(AppConfig.LOG_TAG, "### set loadMore...");
          appHistoryAdapter.setEnableLoadMore(true);
        } else {
          Log.d(AppConfig.LOG_TAG, "###  loadMore end...");
          appHistoryAdapter.loadMoreEnd();
          appHistoryAdapter.setEnableLoadMore(false);
          appHistoryAdapter.loadMoreComplete();
        }

        appHistoryAdapter.setNewData(data);
        // Keeps mData pointing at the adapter's list so loadMore counts what is displayed.
        mData = appHistoryAdapter.getData();
      }

      @Override
      public void onError(String message) {
        smartRefreshLayout.finishRefresh();
        hideLoadingDialog();
        ToastUtil.showLong(mActivity, message);
      }
    });
  }

  private void loadMore() {
    int page = 1;
    // The next page comes from the item count. If the page size were 10, 20 items give 20/10+1 = 3,
    // and fewer than 10 items give 2.
    if ((mData.size() / mFilterReq.getSize()) < 1) {
      page = 2;
    } else {
      page = mData.size() / mFilterReq.getSize() + 1;
    }
    mFilterReq.setPage(page);
    Log.d(AppConfig.LOG_TAG, "### on loadMore...:" + mFilterReq.getPage());
    API.getInstance().searchApm(mActivity, mFilterReq, new MyCallBack<List<AppointmentHistory>>() {
      @Override
      public void onSuccess(List<AppointmentHistory> data) {
        // An empty or null page ends paging without changing the list.
        if (data == null || data.size() == 0) {
          appHistoryAdapter.loadMoreEnd();
          return;
        }
        // A short page is the last one; a full page leaves load-more ready for another request.
        if (data.size() < mFilterReq.getSize()) {
          appHistoryAdapter.loadMoreEnd();
        } else {
          appHistoryAdapter.loadMoreComplete();
        }
        appHistoryAdapter.addData(data);
        mData = appHistoryAdapter.getData();

      }

      @Override
      public void onError(String message) {
        // Marks this load as failed, leaving the items already shown in place.
        appHistoryAdapter.loadMoreFail();
        ToastUtil.showLong(mActivity, message);
      }
    });
  }

  private SearchAppointmentReq buildDefaultFilterReq() {
    SearchAppointmentReq searchAppointmentReq = new SearchAppointmentReq("");
    searchAppointmentReq.setType("2");
    searchAppointmentReq.setApmStatus("");
    searchAppointmentReq.setNoticeStatus("");
    searchAppointmentReq.setRouteType("");
    // With an empty list this gives page 0; refresh sets page 1 before any request is sent.
    searchAppointmentReq.setPage(mData.size() == 0 ? 0 : (mData.size() / AppConfig.PAGE_SIZE));
    searchAppointmentReq.setSize(AppConfig.PAGE_SIZE);
    Calendar startCal = Calendar.getInstance();
    Calendar endCal = Calendar.getInstance();
    // Calendar normalises month overflow, so in February, month 1 minus 3 gives -2, which becomes
    // November of the previous year; the window spans three months on each side of today.
    startCal.set(Calendar.MONTH, startCal.get(Calendar.MONTH) - 3);
    endCal.set(Calendar.MONTH, endCal.get(Calendar.MONTH) + 3);

    searchAppointmentReq.setStartDate(CalendarUtil.convertToYYYYMMDD(startCal.getTime()));
    searchAppointmentReq.setEndDate(CalendarUtil.convertToYYYYMMDD(endCal.getTime()));
    searchAppointmentReq.setUserId(AppSessionData.systemParam.getPassengerInfo().getPassengerId());
    return searchAppointmentReq;
  }

  private void reqRouteList(boolean showDialog) {
    API.getInstance().getAllRoutes(getContext(), "", new MyCallBack<List<RouteDetail>>() {
      @Override
      public void onSuccess(List<RouteDetail> data) {
        mDialogRouteList = data;
        // showDialog is captured by the callback, so only a request started from the filter button
        // opens the dialog.
        if (showDialog) {
          showFilterDialog();
        }
      }

      @Override
      public void onError(String message) {
        ToastUtil.showLong(getContext() , message);
      }
    });

  }

  private void showFilterDialog(){
    // The dialog receives the current request and route list; on confirm its request replaces
    // mFilterReq, the list reloads from page one and the dialog closes.
    new AppHitoryCanceledFilterDialog(mActivity, mFilterReq, mDialogRouteList, new AppHitoryCanceledFilterDialog.OnConfirmListener() {
      @Override
      public void onConfirm(AlertDialog dialog, SearchAppointmentReq req) {
        mFilterReq = req;
        refresh();
        dialog.dismiss();
      }
    }).show();
  }
}
