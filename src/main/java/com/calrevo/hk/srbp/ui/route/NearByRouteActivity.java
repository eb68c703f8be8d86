/*
 * Shows a map and a bottom sheet listing bus routes near the user's position. Once Google Play
 * services is available the map loads asynchronously; onMapReady centres it on the cached
 * AppSessionData.lastLocation and asks for location permission. The first location fix then
 * triggers getRouteList. The search result fills an ExpandableListView, with each route as a group
 * and its stations as children, and puts one marker per route at that route's first station. The
 * up and down buttons switch the sheet between collapsed, half-expanded and expanded states, swap
 * the arrow icons and resize the list to match.
 */
package com.calrevo.hk.srbp.ui.route;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.MapStationDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.StationDetail;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.MyApplication;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.NearbyRouteInfoAdapter;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.base.BaseFragmentActivity;
import com.calrevo.hk.srbp.ui.base.LockableBottomSheetBehavior;
import com.calrevo.hk.srbp.util.DialogUtils;
import com.calrevo.hk.srbp.util.GlideAppUtil;
import com.calrevo.hk.srbp.util.LanguageUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.common.collect.Lists;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.functions.Consumer;

import java.util.List;

import pl.charmas.android.reactivelocation2.ReactiveLocationProvider;

/**
 * 附近路线activity.
 */
public class NearByRouteActivity extends BaseFragmentActivity implements OnMapReadyCallback {
    /**
     * Views bound by the generated binding class for this activity.
     */
    @BindView(R.id.btn_up)
    ImageView mIvBtnUp;
    @BindView(R.id.btn_down)
    ImageView mIvBtnDown;
    @BindView(R.id.btn_mylocation)
    TextView mIvLocationStatus;
    @BindView(R.id.elv_route)
    ExpandableListView mExpandableListView;
    @BindView(R.id.rl_header)
    RelativeLayout mRlHeader;

    public static void launch(Context context) {
        Intent intent = new Intent(context, NearByRouteActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.design_bottom_sheet1)
    LinearLayout mLayoutRouteRoot;
    /**
     * Makes only the first location fix load routes automatically; later fixes, such as those from
     * the my-location button, only move the camera.
     */
    private boolean firstTime = true;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_route_nearbyroute;
    }

    private NearbyRouteInfoAdapter mRouteInfoAdapter;
    /**
     * Controls the sheet that holds the route list; it is created in initView and read by the up
     * and down toggles and by the state callback.
     */
    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    protected void initView() {

        // The map is set up only when Play services reports SUCCESS, so mMap can stay null, and
        // the map code below checks for that.
        onCheckGooglePlayServices();
        bottomSheetBehavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet1));
        bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen.dp_35));

        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The lock is applied only when the layout declares the lockable subclass; a plain
        // BottomSheetBehavior is left as it is.
        if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
            Log.d(AppConfig.LOG_TAG, "### bottomSheetBehavior Locked....");
            ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
        }
        bottomSheetBehavior.addBottomSheetCallback(mBottomSheetCallback);

        // Posted so it runs after layout; setListViewHalfHeightMatchParent reads mRlHeader's
        // measured height, which is zero before the first measure pass.
        mRlHeader.post(new Runnable() {
            @Override
            public void run() {
                halfExpandBottomSheet();
            }
        });

        // Only warns, when neither the GPS nor the network provider is on; the map still loads.
        if (!isLocServiceEnable(mContext)) {
            DialogUtils.showAlertDialog(mContext, getResources().getString(R.string.error_location_no_enabel));
        }
    }

    @Override
    protected void initData() {
        // Starts with empty route and station lists, which loadRouteData replaces after a search.
        mRouteInfoAdapter = new NearbyRouteInfoAdapter(mContext, Lists.newArrayList(),
                Lists.newArrayList());
        mExpandableListView.setAdapter(mRouteInfoAdapter);
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Tapping a station pans the camera to it when the map exists; returning false
                // leaves the click to the list's default handling.
                StationDetail stationDetail = (StationDetail) mRouteInfoAdapter.getChild(groupPosition, childPosition);
                if (stationDetail != null && mMap != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(stationDetail.getLat(), stationDetail.getLng())));
                }
                return false;
            }
        });
    }

    /**
     * A single bus-stop icon, created in initMap and shared by every marker.
     */
    BitmapDescriptor bitmapDescriptor;

    private void initMap() {
        bitmapDescriptor = BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_bus_stop);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // Returns at once; onMapReady is called later with the map.
        mapFragment.getMapAsync(NearByRouteActivity.this);
    }

    //----------------GoogleMap start ----------------------

    private GoogleMap mMap;

    /**
     * 地图就绪后移动到上次位置并申请定位权限
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Uses the cached position at zoom 16 until a fresh location arrives.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AppSessionData.lastLocation, 16));

        // Routes are loaded only on the granted path, through getLastLocation; a denial just shows
        // a message.
        mRxPermissions
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        getLastLocation();
                    } else {
                        ToastUtil.showLong(NearByRouteActivity.this, getResources().getString(R.string.error_get_permissions_fail_reboot));
                    }
                });
    }

    /**
     * 获取当前位置，移动到中心位置
     */
    private void getLastLocation() {
        Log.d(AppConfig.LOG_TAG, "### getLastLocation");
        ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(this);

        // Either fine or coarse permission is enough; the method returns only when both are
        // missing.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mMap != null) {
            // Shows the user's position dot but hides the map's own locate button, because
            // btn_mylocation provides that action.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(false);
        }


        locationProvider.getLastKnownLocation().subscribe(new Consumer<Location>() {
            @Override
            public void accept(Location location) {
                // The fix is cached in session data, so other calls and the route search read the
                // same position.
                AppSessionData.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
                moveToMyLocation();
                if (!firstTime) {
                    return;
                }

                firstTime = false;

                // Reached once per activity instance, when firstTime is still true.
                getRouteList();
            }
        }, throwable -> Log.e(AppConfig.LOG_TAG, throwable.getMessage(), throwable));
    }


    private void moveToMyLocation() {
        // Does nothing before the map is ready or before any position is cached.
        if (AppSessionData.lastLocation == null || mMap == null) {
            return;
        }
        mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AppSessionData.lastLocation, 16));
    }

    //----------------GoogleMap end ----------------------

    @OnClick({R.id.btn_back, R.id.btn_zonein, R.id.btn_zoneout, R.id.btn_refresh, R.id.btn_mylocation, R.id.btn_nearby, R.id.btn_up, R.id.btn_down})
    public void onClick(View view) {
        // Zoom, up, down and back skip the fast-double-click guard so repeated taps all register;
        // the other buttons are debounced.
        if (view.getId() != R.id.btn_zonein && view.getId() != R.id.btn_zoneout
                && view.getId() != R.id.btn_up && view.getId() != R.id.btn_down
                && view.getId() != R.id.btn_back) {
            if (ButtonUtils.isFastDoubleClick(view.getId())) {
                return;
            }
        }

        switch (view.getId()) {
            case R.id.btn_zonein:
                if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomIn());
                break;
            case R.id.btn_zoneout:
                if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomOut());
                break;
            case R.id.btn_refresh:
                getRouteList();
                break;
            case R.id.btn_mylocation:
                // Moves at once to the cached position, then fetches a fresh one, which animates
                // the camera again when it arrives.
                moveToMyLocation();
                getLastLocation();
                break;
            case R.id.btn_nearby:
                SearchRouteActivity.launch(mContext);
                break;
            case R.id.btn_back:
                MyApplication.getInstance().gotoHomeTop();
                finish();
                break;
            case R.id.btn_up:
                expandUp();
                break;
            case R.id.btn_down:
                expandDown();
                break;
            default:
                break;
        }
    }

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int REQUEST_CODE = 200;

    /**
     * google play服务是否安装可用监测
     */
    private void onCheckGooglePlayServices() {
        int state = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(NearByRouteActivity.this);
        if (state != ConnectionResult.SUCCESS) {
            // The map is not set up in this branch, so mMap stays null and the map code does
            // nothing for the rest of this activity's life.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
            // The error dialog is shown only for states the user can resolve.
            if (GoogleApiAvailability.getInstance().isUserResolvableError(state)) {
                Dialog errorDialog = GoogleApiAvailability.getInstance().getErrorDialog(
                        NearByRouteActivity.this,
                        state,
                        REQUEST_CODE
                );
                errorDialog.show();
            }
        } else {
            //Google play is ready
            initMap();
        }
    }

    /**
     * 获取路线列表
     */
    private void getRouteList() {
        showLoadingDialog();
        // The search radius comes from the user's saved setting and is sent along with the cached
        // position.
        int radius = SPUtilService.getSettingRadius(mContext);
        API.getInstance().nearRouteSearch(mContext, AppSessionData.lastLocation.latitude, AppSessionData.lastLocation.longitude
                , radius, new MyCallBack<List<RouteDetail>>() {
                    @Override
                    public void onSuccess(List<RouteDetail> routesDetail) {
                        hideLoadingDialog();
                        loadRouteData(routesDetail);
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoadingDialog();
                        ToastUtil.showShort(mContext, msg);
                    }
                });
    }

    /**
     * 加载路线列表和地图标注
     */
    private void loadRouteData(List<RouteDetail> data) {
        // Builds two lists aligned by index: listStation[i] holds the stations of route i, and
        // firstStations[i] pairs route i's number with its first station, so 3 routes give 3
        // groups and 3 markers.
        List<List<StationDetail>> listStation = Lists.newArrayList();
        List<MapStationDetail> firstStations = Lists.newArrayList();
        for (int position = 0; position < data.size(); position++) {
            RouteDetail routeDetail = data.get(position);
            listStation.add(position, routeDetail.getStations());
            // Reads station 0 of each route, so each route needs at least one station.
            MapStationDetail stationDetail = new MapStationDetail(routeDetail.getRouteNo(), routeDetail.getStations().get(0));
            firstStations.add(stationDetail);
        }

        mRouteInfoAdapter.setNewData(data, listStation);
        mRouteInfoAdapter.notifyDataSetChanged();

        try {
            // Expands every group so all stations are visible; any exception here is printed
            // rather than stopping the marker update.
            for (int i = 0; i < data.size(); i++) {
                mExpandableListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        reloadStationsMarker(firstStations);
    }

    /**
     * 获取屏幕高度
     */
    private int getWindowHeight() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * BottomSheetCallback
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // getState() still reports the previous state during this callback, so the log shows
            // the old and new states together.
            Log.d(AppConfig.LOG_TAG, String.format("### bottomSheetBehavior oldState[%s]  newState[%s]",
                    bottomSheetBehavior.getState(), newState));

            // Whenever the sheet settles half or fully expanded, the lock is applied again when
            // the behavior supports it.
            if (newState == BottomSheetBehavior.STATE_HALF_EXPANDED || newState == BottomSheetBehavior.STATE_EXPANDED) {
                if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
                    Log.d(AppConfig.LOG_TAG, "### bottomSheetBehavior Locked....");
                    ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
                }
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * 上下扩展
     */
    private void expandDown() {
        // The down button toggles between half-expanded and collapsed; from expanded or collapsed
        // it goes to half-expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
            hideBottomSheet();
        } else {
            halfExpandBottomSheet();
        }
    }

    private void expandUp() {
        // The up button toggles between expanded and collapsed; from half-expanded it goes to
        // fully expanded.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
            hideBottomSheet();
        } else {
            expandBottomSheet();
        }
    }

    private void hideBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_blue, mIvBtnUp);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_orange, mIvBtnDown);

        // Collapsed and fully expanded both let the list fill its parent; only the half-expanded
        // state uses a computed height.
        setListViewHeightMatchParent();
        printLog();
    }

    private void expandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_blue, mIvBtnUp);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_orange, mIvBtnDown);

        setListViewHeightMatchParent();
        printLog();
    }

    private void halfExpandBottomSheet() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_blue, mIvBtnUp);
        GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_orange, mIvBtnDown);
        // Limits the list to the visible half of the sheet so its last rows are not hidden below
        // the screen.
        setListViewHalfHeightMatchParent();
        printLog();
    }

    /**
     * 生成地图上的标注
     */
    private void reloadStationsMarker(List<MapStationDetail> stationDetails) {
        // Removes every marker on the map before adding the new set, so markers from an earlier
        // search do not linger. Without a map there is nothing to mark.
        if (mMap == null) {
            return;
        }
        mMap.clear();
        for (MapStationDetail stationDetail : stationDetails) {
            addMarker(stationDetail);
        }
    }

    /**
     * 生成标注对象
     */
    private void addMarker(MapStationDetail stationDetail) {
        // The marker sits at the route's first station, and its title is the route number followed
        // by the station's localized name in parentheses.
        LatLng latLng = new LatLng(stationDetail.getStationDetail().getLat(), stationDetail.getStationDetail().getLng());
        MarkerOptions markerOption = new MarkerOptions()
                // 设置Marker显示的位置
                .position(latLng)
                .icon(bitmapDescriptor)
                // 设置Marker覆盖物Z轴值
                .zIndex(4.0f)
                .draggable(false)
                .title(stationDetail.getRouteNo() + " (" + LanguageUtils.getI18nContent(mContext, stationDetail.getStationDetail()) + ")");
        //把生成的Marker加入地图
        mMap.addMarker(markerOption);
    }

    /**
     * Debug logging only: it logs the sheet root's height, the list's height and the list's
     * top-left position in the window.
     */
    private void printLog() {
        int[] location = new int[2];
        mExpandableListView.getLocationInWindow(location);

        Log.d(AppConfig.LOG_TAG, String.format("### rootHeight[%s] listViewHeight[%s] listViewTop[%s]",
                mLayoutRouteRoot.getLayoutParams().height,
                mExpandableListView.getLayoutParams().height,
                location[0] + "," + location[1]
        ));
    }

    /**
     * 设置listView高度
     */
    private void setListViewHeightMatchParent() {
        // The cast needs the list's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExpandableListView.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mExpandableListView.setLayoutParams(layoutParams);
    }

    private void setListViewHalfHeightMatchParent() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExpandableListView.getLayoutParams();
        // Half the screen height, minus the header, plus a small margin; for example, a 1920 px
        // screen with a 200 px header and dp_5 at 15 px gives 960 − 200 + 15 = 775 px.
        layoutParams.height = getWindowHeight() / 2 - mRlHeader.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.dp_5);
        mExpandableListView.setLayoutParams(layoutParams);
    }

    /**
     * Returns true when the GPS provider or the network provider is enabled.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }
}
