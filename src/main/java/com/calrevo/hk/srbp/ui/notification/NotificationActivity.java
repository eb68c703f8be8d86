/*
 * Shows the signed-in passenger's push messages in a paged list with pull-to-refresh and
 * load-more. initView first checks the session for passenger info; when it is missing it starts
 * the splash screen and leaves the adapter null, and initData and initListener then do nothing.
 * Otherwise initData calls autoRefresh, which reaches refresh() through the listener registered in
 * initListener. refresh and loadMore both call loadMsg with the cursor mLastRecordDate, and
 * setLastRecordDate advances that cursor after each non-empty page and updates the unread counter.
 */
package com.calrevo.hk.srbp.ui.notification;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.PushMessage;
import com.calrevo.hk.common.pojo.UserInfo;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.CalendarUtil;
import com.calrevo.hk.common.util.StringUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.NotificationListAdapter;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.SplashActivity;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity {

    /**
     * Filled in by NotificationActivity_ViewBinding and set back to null when it unbinds, which is
     * why setLastRecordDate checks mUnreadCount for null.
     */
    @BindView(R.id.tv_unread_count)
    TextView mUnreadCount;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * Stays null when initView restarts the app, and the other lifecycle methods use that null as
     * their signal to skip setup.
     */
    private NotificationListAdapter notificationListAdapter;
    /**
     * Handed to the adapter at construction; after each successful page it is re-pointed at
     * adapter.getData(), so it and the adapter refer to the same list.
     */
    private List<PushMessage> mData = new ArrayList<>();
    private UserInfo mUserInfo;
    /**
     * Paging cursor sent to loadMsg: empty asks for the first page, otherwise it holds the
     * formatted createTime of the last message already loaded.
     */
    private String mLastRecordDate = "";
    /**
     * A page with at least this many messages is treated as full, so more may follow; a shorter
     * page ends load-more.
     */
    private int mDefaultPageSize = 10;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_notification_main;
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, NotificationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        if (AppSessionData.systemParam == null || AppSessionData.systemParam.getPassengerInfo() == null) {
            // Without passenger info no passenger id is available for loadMsg, so the activity
            // sends the user to the splash screen instead of building the list.
            restartApp();
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
            notificationListAdapter = new NotificationListAdapter(mData);
            recyclerView.setAdapter(notificationListAdapter);
        }
    }

    @Override
    protected void initData() {
        // initView started the splash and built no list
        if (notificationListAdapter == null) return;
        mUserInfo = AppSessionData.systemParam.getPassengerInfo();
        // Runs only after the adapter exists; it shows the refresh header and, through the refresh
        // listener, fetches the first page.
        smartRefreshLayout.autoRefresh();
    }

    @Override
    protected void initListener() {
        if (notificationListAdapter == null) return;
        // Passing recyclerView lets the adapter fire onLoadMoreRequested when the list scrolls to
        // its end.
        notificationListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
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

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        // Taps repeated quickly on the same view id are dropped.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.btn_back) {
            // Closes this activity through the application's own activity tracking rather than
            // calling finish() directly.
            MyApplication.getInstance().finishActivity(NotificationActivity.class);
        }
    }

    public void refresh() {
        Log.d(AppConfig.LOG_TAG, "### on refresh...");
        // Empties the list and redraws it before the request, so old messages are not shown while
        // the first page loads.
        mData.clear();
        notificationListAdapter.notifyDataSetChanged();
        showLoadingDialog();
        // Resetting the cursor makes this request fetch the first page, not the one after the last
        // loaded message.
        mLastRecordDate = "";

        API.getInstance().loadMsg(mContext, mUserInfo.getPassengerId(), mLastRecordDate, new MyCallBack<List<PushMessage>>() {
            @Override
            public void onSuccess(List<PushMessage> messages) {
                smartRefreshLayout.finishRefresh();
                hideLoadingDialog();
                // With the threshold of 10, a first page of 10 messages enables load-more, while a
                // page of 7 closes it at once, since nothing can follow.
                if (messages.size() >= mDefaultPageSize) {
                    Log.d(AppConfig.LOG_TAG, "### set loadMore...");
                    notificationListAdapter.setEnableLoadMore(true);
                } else {
                    Log.d(AppConfig.LOG_TAG, "###  loadMore end...");
                    // Marks the end, turns load-more off and clears any in-progress state, so no
                    // footer keeps asking for a page that cannot exist.
                    notificationListAdapter.loadMoreEnd();
                    notificationListAdapter.setEnableLoadMore(false);
                    notificationListAdapter.loadMoreComplete();
                }

                // Replaces the list contents; mData is then re-pointed because setNewData may swap
                // in the given list object.
                notificationListAdapter.setNewData(messages);
                mData = notificationListAdapter.getData();
                // Moves the cursor to the last message of this page and updates the unread count.
                setLastRecordDate(messages);
            }

            @Override
            public void onError(String msg) {
                smartRefreshLayout.finishRefresh();
                hideLoadingDialog();
                ToastUtil.showLong(mContext, msg);
            }
        });

    }

    private void loadMore() {
        Log.d(AppConfig.LOG_TAG, "### on loadMore...:" + mLastRecordDate);
        API.getInstance().loadMsg(mContext, mUserInfo.getPassengerId(), mLastRecordDate, new MyCallBack<List<PushMessage>>() {
            @Override
            public void onSuccess(List<PushMessage> messages) {
                // An empty page ends paging and leaves the cursor unchanged.
                if (messages == null || messages.size() == 0) {
                    notificationListAdapter.loadMoreEnd();
                } else {
                    // Same rule as refresh: a page of 10 keeps load-more open, while a page of 3
                    // ends it after being appended.
                    if (messages.size() < mDefaultPageSize) {
                        notificationListAdapter.loadMoreEnd();
                    } else {
                        notificationListAdapter.loadMoreComplete();
                    }
                    // The page is appended first, so the unread count below includes it.
                    notificationListAdapter.addData(messages);
                    mData = notificationListAdapter.getData();
                    setLastRecordDate(messages);
                }

            }

            @Override
            public void onError(String msg) {
                // The cursor is not moved on failure, so the next load-more attempt requests the
                // same page again.
                notificationListAdapter.loadMoreFail();
                ToastUtil.showLong(mContext, msg);
            }
        });
    }

    private void setLastRecordDate(List<PushMessage> data) {
        // With an empty page there is no last message, so both the cursor and the counter are left
        // as they are.
        if (StringUtils.isEmpty(data)) {
            return;
        }
        // The last item of the page supplies the next cursor; for example, after a page of 10 the
        // cursor becomes the formatted createTime of item index 9.
        mLastRecordDate = CalendarUtil.convertToYYYYMMDDHHMMSS(data.get(data.size() - 1).getCreateTime());
        if (mUnreadCount != null) {
            int count = notificationListAdapter.getUnreadMessageCount();
            // The count is turned into a String first because TextView.setText(int) would read an
            // int as a string resource id.
            mUnreadCount.setText("" + count);
        }
    }

    /**
     * 重启到启动界面
     */
    private void restartApp() {
        // NEW_TASK is set so the splash screen opens in its own task; this activity itself is not
        // finished here.
        Intent goLoginIntent = new Intent(this, SplashActivity.class);
        goLoginIntent.putExtra("msgId", "");
        goLoginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goLoginIntent);
    }
}
