/*
 * Shows the passenger's appointment records in a paged list with pull-to-refresh and load-more,
 * queried through one shared SearchAppointmentReq. initData checks the session passenger,
 * prefetches the route list, builds a default request for the coming seven days and starts a
 * refresh; loadMore then appends later pages. A flag on the adapter switches between the default
 * menu and two selection menus, mute and cancel, whose buttons send the checked ids to the server
 * and then restore the default menu. EventBus messages, received from onStart until onDestroy,
 * update, remove or reload rows, and each cancellation asks the host activity to refresh its
 * cancelled list.
 */
package com.calrevo.hk.srbp.ui.appointment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.AppointmentHistory;
import com.calrevo.hk.common.pojo.MessageEvent;
import com.calrevo.hk.common.pojo.Null;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.AppHistoryAdapter;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.SearchAppointmentReq;
import com.calrevo.hk.srbp.ui.base.CommonFragment;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.calrevo.hk.srbp.view.AppHitoryFilterDialog;
import com.calrevo.hk.srbp.view.CancelAppointmentReasonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预约记录
 */
public class AppointmentHistoryFragment extends CommonFragment {

    /**
     * Tab headers with underline views; setSelectedTab marks the first as current, and only
     * btn_tab2 is wired to a click, which asks the host activity to switch tabs.
     */
    @BindView(R.id.btn_tab1)
    Button btn_tab1;
    @BindView(R.id.btn_tab2)
    Button btn_tab2;
    @BindView(R.id.line_tab1)
    View line_tab1;
    @BindView(R.id.line_tab2)
    View line_tab2;


    @BindView(R.id.btn_back)
    TextView mBtnBack;
    @BindView(R.id.btn_filter)
    TextView mBtnFilter;
    @BindView(R.id.btn_soundMode)
    TextView mBtnSoundMode;
    /**
     * btn_recrods_cancel_to opens the cancel selection menu; btn_recrods_cancel, shown only in
     * that menu, submits the checked records for cancellation.
     */
    @BindView(R.id.btn_recrods_cancel)
    TextView mBtnRecordCancel;
    @BindView(R.id.btn_recrods_cancel_to)
    TextView mBtnRecordCancelTo;
    /**
     * Both are visible only in the mute menu; btn_mute_active calls muteOrderRecords(false) and
     * btn_mute_inactive calls muteOrderRecords(true).
     */
    @BindView(R.id.btn_mute_active)
    TextView mBtnMuteActive;
    @BindView(R.id.btn_mute_inactive)
    TextView mBtnMuteInactive;

    @BindView(R.id.cb_selectall)
    CheckBox mCbSelectall;
    /**
     * Holds the adapter's checked count as text; showDefaultMenu resets it to "0".
     */
    @BindView(R.id.tv_selectall)
    TextView mTvSelectall;
    @BindView(R.id.ll_selectall)
    LinearLayout mLlSelectall;
    @BindView(R.id.ll_vector)
    LinearLayout ll_vector;

    @BindView(R.id.ll_menu)
    LinearLayout mLlMenu;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    private AppHistoryAdapter appHistoryAdapter;
    /**
     * First handed to the adapter; after each successful refresh or load-more it is reassigned to
     * the adapter's own data list, so loadMore's page arithmetic counts the rows actually shown.
     */
    private List<AppointmentHistory> mData = new ArrayList<>();

    /**
     * Set in initData; if the session has no passenger the activity is finished instead.
     */
    private UserInfo mUserInfo = null;
    /**
     * The one query shared by refresh, loadMore and the filter dialog: refresh resets its page to
     * 1, loadMore sets the next page, and confirming the filter dialog replaces the whole object.
     */
    private SearchAppointmentReq mFilterReq = null;
    /**
     * Stays null until getAllRoutes succeeds; the filter button fetches it first while it is null.
     */
    private List<RouteDetail> mDialogRouteList = null;


    public static AppointmentHistoryFragment getInstance() {
        return new AppointmentHistoryFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_apphistory;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Runs before the adapter exists, so the enableAdapterEditMode call inside returns at its
        // null check and only the views are reset.
        showDefaultMenu();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));
        appHistoryAdapter = new AppHistoryAdapter(mData);
        recyclerView.setAdapter(appHistoryAdapter);
        appHistoryAdapter.setOnItemClickListener(myOnItemClickListener);
    }


    @Override
    protected void initData() {
        mUserInfo = AppSessionData.systemParam.getPassengerInfo();
        // Without a passenger nothing is requested and mFilterReq stays null.
        if (mUserInfo == null) {
            mActivity.finish();
            return;
        }

        // Prefetches routes so the filter dialog can open at once later; false keeps the dialog
        // closed.
        reqRouteList(false);

        // Must be built before the refresh starts, because refresh reads and changes mFilterReq.
        mFilterReq = buildDefaultFilterReq();
        // Starts the refresh animation, which fires the OnRefreshListener set in initListener and
        // so calls refresh().
        smartRefreshLayout.autoRefresh();
        setSelectedTab();
    }

    public void setSelectedTab() {
        btn_tab1.setTextColor(getResources().getColor(R.color.color_top_tran));
        btn_tab2.setTextColor(getResources().getColor(R.color.color_text_black));
        line_tab1.setVisibility(View.VISIBLE);
        line_tab2.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {

        // Checking the box checks every row and unchecking clears them all; either way the count
        // label is redrawn from the adapter.
        mCbSelectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCbSelectall.isChecked()) {
                    appHistoryAdapter.checkAll();
                    appHistoryAdapter.notifyDataSetChanged();
                } else {
                    appHistoryAdapter.clearCheck();
                    appHistoryAdapter.notifyDataSetChanged();
                }
                mTvSelectall.setText("" + appHistoryAdapter.getCheckCount());
            }
        });


        // Bound to recyclerView so the adapter calls loadMore when the list scrolls to its end
        // while load-more is enabled.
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


    @OnClick({R.id.btn_back, R.id.btn_filter, R.id.btn_soundMode, R.id.btn_recrods_cancel, R.id.btn_recrods_cancel_to, R.id.btn_mute_active, R.id.btn_mute_inactive, R.id.btn_tab2})
    public void onClick(View view) {
        // Taps repeated on the same view id within ButtonUtils' interval are ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_tab2: {
                // Assumes the host is AppointmentHistoryActivity; changeTab(1) moves to the other
                // tab.
                AppointmentHistoryActivity activity = (AppointmentHistoryActivity) mActivity;
                activity.changeTab(1);
                break;
            }
            case R.id.btn_back: {
                // Back first leaves a selection menu; only from the default menu does it close the
                // activity.
                if (appHistoryAdapter.isEditMode()) {
                    showDefaultMenu();
                } else
                    getActivity().finish();
                break;
            }
            case R.id.btn_filter: {
                // If the route prefetch has not finished or failed, routes are fetched again and
                // the dialog opens once they arrive.
                if (mDialogRouteList == null) {
                    reqRouteList(true);
                } else {
                    showFilterDialog();
                }
                break;
            }
            case R.id.btn_recrods_cancel_to: {
                showCancelOrderMenu();
                break;
            }
            case R.id.btn_soundMode: {
                // Both selection menus hide this button, so from the default menu it opens the
                // mute menu.
                if (appHistoryAdapter.isEditMode())
                    muteOrderRecords(true);
                else
                    showMuteMenu();
                break;
            }
            case R.id.btn_recrods_cancel: {
                reqCancelOrderRecords();
                break;
            }
            case R.id.btn_mute_active: {
                muteOrderRecords(false);
                break;
            }
            case R.id.btn_mute_inactive: {
                muteOrderRecords(true);
                break;
            }
        }
    }

    /**
     * Shows filter, sound mode and cancel entry, hides the select-all row and the mute and
     * cancel-confirm buttons, and leaves edit mode, which also clears every check.
     */
    private void showDefaultMenu() {
        mLlSelectall.setVisibility(View.GONE);
        mBtnFilter.setVisibility(View.VISIBLE);
        mBtnMuteActive.setVisibility(View.GONE);
        mBtnMuteInactive.setVisibility(View.GONE);
        mBtnSoundMode.setVisibility(View.VISIBLE);
        mBtnRecordCancel.setVisibility(View.GONE);
        mBtnRecordCancelTo.setVisibility(View.VISIBLE);
        mLlMenu.setVisibility(View.VISIBLE);
        ll_vector.setVisibility(View.VISIBLE);
        mCbSelectall.setChecked(false);
        mTvSelectall.setText("0");
        enableAdapterEditMode(false);
    }

    private void showMuteMenu() {
        mLlSelectall.setVisibility(View.VISIBLE);
        mBtnFilter.setVisibility(View.GONE);
        mBtnMuteActive.setVisibility(View.VISIBLE);
        mBtnMuteInactive.setVisibility(View.VISIBLE);
        // English uses alternate labels for the two mute buttons; other languages keep the layout
        // text.
        if ("en".equals(LanguageUtils.getCurrentLang(getActivity()))) {
            mBtnMuteActive.setText(getString(R.string.label_sound2));
            mBtnMuteInactive.setText(getString(R.string.label_sound_cancel2));
        }
        mBtnSoundMode.setVisibility(View.GONE);
        mBtnRecordCancel.setVisibility(View.GONE);
        mBtnRecordCancelTo.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the space these views take in the layout.
        mLlMenu.setVisibility(View.INVISIBLE);
        ll_vector.setVisibility(View.INVISIBLE);
        enableAdapterEditMode(true);
    }

    /**
     * Same as the mute menu, but with the cancel-confirm button visible instead of the two mute
     * buttons.
     */
    private void showCancelOrderMenu() {
        mLlSelectall.setVisibility(View.VISIBLE);
        mBtnFilter.setVisibility(View.GONE);
        mBtnMuteActive.setVisibility(View.GONE);
        mBtnMuteInactive.setVisibility(View.GONE);
        mBtnRecordCancel.setVisibility(View.VISIBLE);
        mBtnSoundMode.setVisibility(View.GONE);
        mBtnRecordCancelTo.setVisibility(View.GONE);
        mLlMenu.setVisibility(View.INVISIBLE);
        ll_vector.setVisibility(View.INVISIBLE);
        enableAdapterEditMode(true);
    }

    /**
     * 啟用AdapterEditMode
     *
     * @param isEditMode
     */
    private void enableAdapterEditMode(boolean isEditMode) {
        // Guards the call made from initView before the adapter is created.
        if (appHistoryAdapter == null) {
            return;
        }
        if (isEditMode) {
            appHistoryAdapter.setEditMode(true);
            appHistoryAdapter.notifyDataSetChanged();
            // Shows the count carried into edit mode; since leaving edit mode clears checks, this
            // is normally 0 when a menu opens.
            mTvSelectall.setText("" + appHistoryAdapter.getCheckCount());
        } else {
            appHistoryAdapter.setEditMode(false);
            appHistoryAdapter.clearCheck();
            appHistoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 请求预约记录数据
     */
    public void refresh() {
        Log.d(AppConfig.LOG_TAG, "### on refresh...");
        // Old rows are cleared and redrawn before the request, so the list is empty while loading.
        mData.clear();
        appHistoryAdapter.notifyDataSetChanged();
        showLoadingDialog();
        mFilterReq.setPage(1);
        API.getInstance().searchApm(mActivity, mFilterReq, new MyCallBack<List<AppointmentHistory>>() {
            @Override
            public void onSuccess(List<AppointmentHistory> response) {
                // Results that arrive after the fragment is detached are dropped; onError has no
                // such check.
                if (!isAdded())
                    return;

                smartRefreshLayout.finishRefresh();
                hideLoadingDialog();

                // A full page means more may follow: with page size 10, 10 rows enable load-more,
                // while 7 rows end it.
                if (response.size() >= mFilterReq.getSize()) {
                    Log.d(AppConfig.LOG_TAG, "### set loadMore...");
                    appHistoryAdapter.setEnableLoadMore(true);
                } else {
                    Log.d(AppConfig.LOG_TAG, "###  loadMore end...");
                    appHistoryAdapter.loadMoreEnd();
                    appHistoryAdapter.setEnableLoadMore(false);
                    appHistoryAdapter.loadMoreComplete();
                }

                // Replaces the adapter's list, and mData is then pointed at that list.
                appHistoryAdapter.setNewData(response);
                mData = appHistoryAdapter.getData();
            }

            @Override
            public void onError(String errorMsg) {
                smartRefreshLayout.finishRefresh();
                hideLoadingDialog();
                ToastUtil.showLong(mActivity, errorMsg);
            }
        });
    }

    private void loadMore() {
        // Next page from rows held: with page size 10, 25 rows give offset 2 and page 3; 10 rows
        // give page 2; fewer than 10 give offset 0, which also maps to page 2.
        int offset = mData.size() / mFilterReq.getSize();
        mFilterReq.setPage(offset < 1 ? 2 : offset + 1);
        Log.d(AppConfig.LOG_TAG, "### on loadMore...:" + mFilterReq.getPage());
        API.getInstance().searchApm(mActivity, mFilterReq, new MyCallBack<List<AppointmentHistory>>() {
            @Override
            public void onSuccess(List<AppointmentHistory> response) {
                // An empty or missing page ends load-more without changing the list.
                if (response == null || response.size() == 0) {
                    appHistoryAdapter.loadMoreEnd();
                } else {
                    // A short page is appended but marks the end; a full page lets the next scroll
                    // load again.
                    if (response.size() < mFilterReq.getSize()) {
                        appHistoryAdapter.loadMoreEnd();
                    } else {
                        appHistoryAdapter.loadMoreComplete();
                    }
                    appHistoryAdapter.addData(response);
                    mData = appHistoryAdapter.getData();
                }
            }

            @Override
            public void onError(String errorMsg) {
                // Puts the load-more footer in its failed state and shows the error.
                appHistoryAdapter.loadMoreFail();
                ToastUtil.showLong(mActivity, errorMsg);
            }
        });
    }


    private SearchAppointmentReq buildDefaultFilterReq() {
        SearchAppointmentReq filterReq = new SearchAppointmentReq("");
        filterReq.setType("1");
        filterReq.setApmStatus("");
        filterReq.setNoticeStatus("");
        filterReq.setRouteType("");
        // refresh sets page 1 before each search, so this value is replaced before the first
        // request.
        int reqPage = mData.size() == 0 ? 1 : mData.size() / AppConfig.PAGE_SIZE;
        filterReq.setPage(reqPage);
        filterReq.setSize(AppConfig.PAGE_SIZE);

        Calendar startCal = Calendar.getInstance();  // 当前日期
        Calendar endCal = Calendar.getInstance();
        // Adds seven days through day-of-year; Calendar is lenient by default, so 28 December
        // becomes 4 January of the next year.
        endCal.set(Calendar.DAY_OF_YEAR, endCal.get(Calendar.DAY_OF_YEAR) + 7); // 加7天
        filterReq.setStartDate(CalendarUtil.convertToYYYYMMDD(startCal.getTime()));
        filterReq.setEndDate(CalendarUtil.convertToYYYYMMDD(endCal.getTime()));

        // Reads the passenger again; initData has already returned early when it is null.
        filterReq.setUserId(AppSessionData.systemParam.getPassengerInfo().getPassengerId());
        return filterReq;
    }

    /**
     * 预约取消
     */
    private void reqCancelOrderRecords() {
        // Cancelling needs at least one checked row.
        if (appHistoryAdapter.getCheckCount() == 0) {
            ToastUtil.showLong(mActivity, getResources().getString(R.string.common_pls_selectitem));
            return;
        }
        // The dialog lists the session's cancel reasons; on confirm the checked records are
        // cancelled and the dialog closes.
        new CancelAppointmentReasonDialog(mActivity, AppSessionData.systemParam.getCancelReasons(), new CancelAppointmentReasonDialog.OnConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog, String reason, String content) {
                cancelOrderRecords(reason, content);
                dialog.dismiss();
            }
        }).show();
    }

    private void cancelOrderRecords(String reason, String reasonContent) {
        showLoadingDialog();
        API.getInstance().cancelApm(mActivity, mUserInfo.getPassengerId(), appHistoryAdapter.getCheckedIdList(), reason, reasonContent, new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null result) {
                hideLoadingDialog();

                // Reads the checked ids again, still set because showDefaultMenu runs later; each
                // id removes its first matching row, and break leaves the inner loop straight
                // after the removal so iteration does not continue over the changed list.
                for (String apmId : appHistoryAdapter.getCheckedIdList()) {
                    for (AppointmentHistory record : mData) {
                        if (record.getApmId().equals(apmId)) {
                            mData.remove(record);
                            break;
                        }
                    }
                }

                // Clears checks, leaves edit mode and redraws the list without the removed rows.
                showDefaultMenu();

                // Assumes the host is AppointmentHistoryActivity so its cancelled list can reload.
                AppointmentHistoryActivity activity = (AppointmentHistoryActivity) getActivity();
                activity.refreshCancelList();
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showLong(mActivity, errorMsg);
            }
        });
    }

    /**
     * 免打扰
     *
     * @param isActive
     */
    private void muteOrderRecords(final boolean isActive) {
        if (appHistoryAdapter.getCheckCount() == 0) {
            ToastUtil.showLong(mActivity, getResources().getString(R.string.common_pls_selectitem));
            return;
        }
        showLoadingDialog();
        API.getInstance().cancelNotice(mActivity, mUserInfo.getPassengerId(), isActive, appHistoryAdapter.getCheckedIdList(), new MyCallBack<Null>() {
            @Override
            public void onSuccess(Null result) {
                hideLoadingDialog();
                // The mute status of checked rows is updated before showDefaultMenu clears the
                // checks; the reverse order would update nothing.
                appHistoryAdapter.updateCheckedItemMuteStatus(isActive);
                showDefaultMenu();
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showLong(mActivity, errorMsg);
            }
        });
    }

    /**
     * 預約記錄篩選
     */
    private void showFilterDialog() {
        // The dialog receives the current query and cached routes; on confirm its request replaces
        // mFilterReq and the list reloads from page 1.
        new AppHitoryFilterDialog(mActivity, mFilterReq, mDialogRouteList, new AppHitoryFilterDialog.OnConfirmListener() {
            @Override
            public void onConfirm(AlertDialog dialog, SearchAppointmentReq req) {
                mFilterReq = req;
                refresh();
                dialog.dismiss();
            }
        }).show();
    }

    private void reqRouteList(final boolean showDialog) {
        API.getInstance().getAllRoutes(getContext(), "", new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> routeList) {
                // Cached, so later presses of the filter button open the dialog without another
                // request.
                mDialogRouteList = routeList;
                if (showDialog) {
                    showFilterDialog();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showLong(getContext(), errorMsg);
            }
        });
    }

    /**
     * Delivered on the main thread, so the handlers can touch the adapter and views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (MessageEvent.RELOAG_ORDER_MUTE == event.getCode()) {
            // Copies only the notice value from the event's record into the row at the given
            // position.
            muteItem(event.getPosition(), (AppointmentHistory) event.getData());
        } else if (MessageEvent.RELOAG_ORDER_RELOAD == event.getCode()) {

        } else if (MessageEvent.RELOAG_ORDER_CANCEL == event.getCode()) {
            cancelItem(event.getPosition(), (AppointmentHistory) event.getData());
        } else if (event.getCode() == MessageEvent.REFRESH_HISTORY_NORMAL) {
            // Reloads from page 1 with the current filter.
            refresh();
        }

    }


    private void muteItem(int position, AppointmentHistory data) {
        // Updates the record held by the adapter in place and redraws just that row.
        AppointmentHistory item = appHistoryAdapter.getItem(position);
        item.setNotice(data.getNotice());
        appHistoryAdapter.notifyItemChanged(position);
    }

    private void cancelItem(int position, AppointmentHistory data) {
        // remove notifies the list itself
        appHistoryAdapter.remove(position);
        // Assumes the host is AppointmentHistoryActivity and has it reload its cancelled list.
        AppointmentHistoryActivity activity = (AppointmentHistoryActivity) getActivity();
        activity.refreshCancelList();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the check avoids a second
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering only here keeps events arriving while the fragment is stopped, for example
        // while the detail screen is on top.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Outside edit mode a tap opens the detail screen with type 1, the row position and its
     * record; in edit mode it toggles the row's check, redraws the count and syncs the select-all
     * box with whether every row is checked.
     */
    private BaseQuickAdapter.OnItemClickListener myOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!appHistoryAdapter.isEditMode()) {
                AppointmentHistory data = appHistoryAdapter.getItem(position);
                AppointmentDetailActivity.launch(mActivity, 1, position, data);

            } else {
                appHistoryAdapter.checkItem(view, position);
                mTvSelectall.setText("" + appHistoryAdapter.getCheckCount());
                mCbSelectall.setChecked(appHistoryAdapter.isAllChecked());
            }
        }
    };

}
