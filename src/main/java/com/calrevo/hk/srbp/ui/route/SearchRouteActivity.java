/*
 * Lets the user pick a route and a day and browse that route's flights. Routes load once when the
 * screen opens. Picking a route, or a date after one is picked, calls loadFlights, which replaces
 * the expandable list through showFlights; expanding a flight calls loadStops to fill in its
 * stops. The current choice (mSelectedRoute, mSearchDate) is kept apart from the listed state
 * (mFlightRoute, mFlightDate). A stop tap opens RouteFlightDetailActivity with the listed pair, so
 * the detail matches the route and day the shown list came from.
 */
package com.calrevo.hk.srbp.ui.route;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.RouteFlightListAdapter;
import com.calrevo.hk.srbp.adapter.SearchRouteListAdapter;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.net.req.RouteFlightSearchReq;
import com.calrevo.hk.srbp.ui.base.BaseActivity;
import com.calrevo.hk.srbp.util.LanguageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 路线查询: all routes; for the chosen route and day its flights, each expanding to its stops. A
 * tapped stop opens that flight's detail.
 */
public class SearchRouteActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvDate;
    private TextView mTvSelectedRoute;
    private RecyclerView mRvRoute;
    private ExpandableListView mElvFlight;

    /**
     * The route list sits on top; below it, the expandable list shows flights as groups and their
     * stops as children.
     */
    private SearchRouteListAdapter mRouteListAdapter;
    private RouteFlightListAdapter mFlightListAdapter;

    /**
     * Day chosen in the picker, yyyy-MM-dd.
     */
    private String mSearchDate;
    /**
     * Route last tapped; it is null until the first tap, and while it is null a date change loads
     * nothing.
     */
    private RouteDetail mSelectedRoute;
    /**
     * Route and day of the flights now listed; they can lag behind the choice while a load runs.
     */
    private RouteDetail mFlightRoute;
    /**
     * Set only together with the flight list in showFlights, so it is non-null whenever a group
     * exists to expand.
     */
    private String mFlightDate;

    public static void launch(Context context) {
        Intent intent = new Intent(context, SearchRouteActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_search_route;
    }

    @Override
    protected void initView() {
        mTvDate = findViewById(R.id.tv_date);
        mTvSelectedRoute = findViewById(R.id.tv_selected_route);
        mRvRoute = findViewById(R.id.rv_route);
        mElvFlight = findViewById(R.id.elv_flight);
    }

    @Override
    protected void initData() {
        // Today, for example 2024-03-05, is the starting choice.
        mSearchDate = formatDate(Calendar.getInstance());
        mTvDate.setText(mSearchDate);

        mRouteListAdapter = new SearchRouteListAdapter(mContext, new ArrayList<RouteDetail>());
        mRvRoute.setLayoutManager(new LinearLayoutManager(mContext));
        mRvRoute.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mRvRoute.setAdapter(mRouteListAdapter);

        // Two parallel lists: the stops of group i sit at index i of the second list.
        mFlightListAdapter = new RouteFlightListAdapter(mContext, new ArrayList<FlightDetail>(), new ArrayList<List<RouteFlightDetail>>());
        mElvFlight.setAdapter(mFlightListAdapter);

        // Only routes load here; flights wait for a route tap.
        loadRoutes();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.ll_date).setOnClickListener(this);

        mRouteListAdapter.setOnRecyclerItemClickLitener(new SearchRouteListAdapter.onRecyclerItemClickLitener() {
            @Override
            public void onRecyclerItemClick(RecyclerView.ViewHolder holder, int position) {
                // Each tap reloads, even for the same route, so tapping again refreshes the
                // flights.
                mSelectedRoute = mRouteListAdapter.getItem(position);
                loadFlights();
            }
        });
        // Stops are fetched the first time a flight is expanded.
        mElvFlight.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // A flight whose stop request failed or came back empty still has no children, so
                // expanding it again retries.
                if (mFlightListAdapter.getChildrenCount(groupPosition) == 0) {
                    loadStops(groupPosition);
                }
            }
        });
        mElvFlight.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Keyed on the list's id, so quick taps on different stops count as one.
                if (ButtonUtils.isFastDoubleClick(R.id.elv_flight)) {
                    return true;
                }
                // The listed date and route are passed rather than the current choice, which may
                // already differ.
                RouteFlightDetailActivity.launch(mContext, mFlightDate, mFlightRoute, mFlightListAdapter.getGroup(groupPosition));
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_date:
                showDatePick();
                break;
            default:
                break;
        }
    }

    private void loadRoutes() {
        showLoadingDialog();
        API.getInstance().getAllRoutes(mContext, "", new MyCallBack<List<RouteDetail>>() {
            @Override
            public void onSuccess(List<RouteDetail> data) {
                hideLoadingDialog();
                // An empty answer only shows a toast; the list keeps what it had, which is nothing
                // on the first load.
                if (data == null || data.isEmpty()) {
                    ToastUtil.showShort(mContext, getResources().getString(R.string.common_no_data));
                    return;
                }
                mRouteListAdapter.setNewData(data);
                mRouteListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showShort(mContext, errorMsg);
            }
        });
    }

    /**
     * 航班列表: flights of the chosen route on the chosen day, each with an empty stop list.
     */
    private void loadFlights() {
        if (mSelectedRoute == null) {
            return;
        }
        // Copies taken at request time, so the callback files the results under these even if the
        // choice changes before it returns.
        final RouteDetail route = mSelectedRoute;
        final String date = mSearchDate;
        showLoadingDialog();
        // The date is sent without dashes; for example, 2024-03-05 becomes 20240305.
        API.getInstance().getFlights(mContext, route.getRouteId(), 0, date.replace("-", ""), new MyCallBack<List<FlightDetail>>() {
            @Override
            public void onSuccess(List<FlightDetail> data) {
                hideLoadingDialog();
                // A null reply is treated as no flights.
                if (data == null) {
                    data = new ArrayList<>();
                }
                if (data.isEmpty()) {
                    ToastUtil.showShort(mContext, getResources().getString(R.string.common_no_data));
                }
                showFlights(route, date, data);
            }

            @Override
            public void onError(String errorMsg) {
                hideLoadingDialog();
                ToastUtil.showShort(mContext, errorMsg);
                // No flights for this day: the list must not keep another day's.
                showFlights(route, date, new ArrayList<FlightDetail>());
            }
        });
    }

    private void showFlights(RouteDetail route, String date, List<FlightDetail> data) {
        // One empty stop list per flight, for example 3 empty lists for 3 flights, so every group
        // starts with 0 children and loads its stops on expand.
        List<List<RouteFlightDetail>> childList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            childList.add(new ArrayList<RouteFlightDetail>());
        }
        // Groups expanded for the old list would keep their positions.
        for (int i = 0; i < mFlightListAdapter.getGroupCount(); i++) {
            mElvFlight.collapseGroup(i);
        }
        mFlightRoute = route;
        mFlightDate = date;
        // The header shows the route number, then its localized name.
        mTvSelectedRoute.setText(route.getRouteNo() + " " + LanguageUtils.getI18nContent(mContext, route));
        mFlightListAdapter.setNewData(data, childList);
        mFlightListAdapter.notifyDataSetChanged();
    }

    /**
     * 航班站点: the stops of one listed flight.
     */
    private void loadStops(final int group) {
        // The flight object is kept so the callback can check that the same flight still sits at
        // this position.
        final FlightDetail flight = mFlightListAdapter.getGroup(group);
        showLoadingDialog();
        // Here the date is parsed to an int, for example 2024-03-05 to 20240305.
        API.getInstance().getFlightRouteStation(mContext, Integer.valueOf(mFlightDate.replace("-", "")), flight.getFlightId(),
                mFlightRoute.getRouteId(), RouteFlightSearchReq.viewType_view, new MyCallBack<List<RouteFlightDetail>>() {
                    @Override
                    public void onSuccess(List<RouteFlightDetail> data) {
                        hideLoadingDialog();
                        // The flight list may have been replaced while this ran.
                        if (group >= mFlightListAdapter.getGroupCount() || mFlightListAdapter.getGroup(group) != flight) {
                            return;
                        }
                        if (data == null || data.isEmpty()) {
                            ToastUtil.showShort(mContext, getResources().getString(R.string.common_no_data));
                            return;
                        }
                        // Only this group's children change; the other groups keep theirs.
                        mFlightListAdapter.setNewChildData(group, data);
                        mFlightListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        hideLoadingDialog();
                        ToastUtil.showShort(mContext, errorMsg);
                    }
                });
    }

    private void showDatePick() {
        // today is read before calendar moves to the chosen day, so the minimum stays the current
        // moment.
        Calendar calendar = Calendar.getInstance();
        long today = calendar.getTimeInMillis();
        // The picker opens on the day now chosen.
        String[] ymd = mSearchDate.split("-");
        // Calendar months count from 0, so 2024-03-05 sets month 2.
        calendar.set(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        DatePickerDialog dialog = new DatePickerDialog(mContext, R.style.MyDatePickerDialogTheme, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // The picker's month is already 0-based, so it is passed on as is.
                picked.set(year, month, dayOfMonth);
                mSearchDate = formatDate(picked);
                mTvDate.setText(mSearchDate);
                // Reloads only if a route is chosen; otherwise only the label changes.
                loadFlights();
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // No flights run on past days.
        dialog.getDatePicker().setMinDate(today);
        dialog.show();
    }

    /**
     * yyyy-MM-dd, e.g. 2024-03-05.
     */
    private String formatDate(Calendar calendar) {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Month and day are zero-padded to two digits: March 5 gives 03 and 05, while 12 and 15
        // stay as they are.
        return calendar.get(Calendar.YEAR) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
    }
}
