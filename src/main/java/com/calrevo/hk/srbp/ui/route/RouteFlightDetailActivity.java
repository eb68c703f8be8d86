/*
 * Shows the stations of one route run for a given date, both as map markers and as a list inside a
 * locked bottom sheet, and passes the selected stations on to the appointment screen. launch packs
 * the route, the run and a dash-separated date into the intent. initData reads them, builds an
 * empty adapter and starts the station request, and initView checks Play Services and asks for the
 * map asynchronously. The map and the station list can arrive in either order, so markers are
 * added both in onMapReady, for stations already in the adapter, and in the request callback, when
 * the map exists. Header buttons zoom, refresh, recenter on the device location and move the sheet
 * between collapsed, half and full height.
 */
package com.calrevo.hk.srbp.ui.route;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrevo.hk.common.pojo.FlightDetail;
import com.calrevo.hk.common.pojo.RouteDetail;
import com.calrevo.hk.common.pojo.RouteFlightDetail;
import com.calrevo.hk.common.pojo.TempAppointment;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.ToastUtil;
import com.calrevo.hk.srbp.AppConfig;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.adapter.RouteFlightDetailAdapter;
import com.calrevo.hk.srbp.cache.AppSessionData;
import com.calrevo.hk.srbp.net.API;
import com.calrevo.hk.srbp.net.MyCallBack;
import com.calrevo.hk.srbp.ui.appointment.MakeAppointmentActivity;
import com.calrevo.hk.srbp.ui.base.BaseFragmentActivity;
import com.calrevo.hk.srbp.ui.base.LockableBottomSheetBehavior;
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

public class RouteFlightDetailActivity extends BaseFragmentActivity implements OnMapReadyCallback {
  /**
   * Stays null until onMapReady runs, and it never becomes non-null if Play Services was
   * unavailable. Callers check it before use, except addMarker, whose callers check it for it.
   */
  private GoogleMap mMap;

  @BindView(R.id.rl_header)
  RelativeLayout mRlHeader;
  @BindView(R.id.rl_title)
  LinearLayout mRlTitle;
  @BindView(R.id.btn_up)
  ImageView mIvBtnUp;
  @BindView(R.id.btn_down)
  ImageView mIvBtnDown;
  @BindView(R.id.btn_mylocation)
  TextView mIvLocationStatus;

  @BindView(R.id.tv_routename)
  TextView mTvRouteName;
  @BindView(R.id.tv_routeno)
  TextView mTvRouteNo;
  @BindView(R.id.tv_routeflight_name)
  TextView mTvRouteFlightName;
  @BindView(R.id.rv_route)
  RecyclerView mRecyclerView;
  private RouteFlightDetailAdapter mRouteFlightDetailAdapter;
  private RouteDetail mRouteDetail;
  private FlightDetail mFlightDetail;
  /**
   * The intent date with its dashes removed, parsed as an int; for example "12-34" becomes 1234.
   */
  private int mSearchDate;
  /**
   * Gets the date and run in initData and the up and off stations in gotoAppointmentPage, then
   * goes to the appointment screen.
   */
  private TempAppointment mTempAppointment = new TempAppointment();


  /**
   * date must be digits joined by dashes, because initData strips the dashes and parses the rest
   * as an int.
   */
  public static void launch(Context context, String date, RouteDetail route, FlightDetail flightDetail) {
    Intent intent = new Intent(context, RouteFlightDetailActivity.class);
    intent.putExtra("routeDetail", route);
    intent.putExtra("flightDetail", flightDetail);
    intent.putExtra("date", date);
    context.startActivity(intent);
  }

  /**
   * Created in initMap before getMapAsync, so it exists before any marker can be added.
   */
  BitmapDescriptor bitmapDescriptor;

  private BottomSheetBehavior bottomSheetBehavior;

  @Override
  protected void initView() {
    onCheckGooglePlayServices();
    ImmersionBar.with(this).statusBarDarkFont(true).init();

    View layoutRouteRoot = findViewById(R.id.design_bottom_sheet1);
    bottomSheetBehavior = BottomSheetBehavior.from(layoutRouteRoot);
    bottomSheetBehavior.setPeekHeight((int) getResources().getDimension(R.dimen.dp_35));

    // The cast succeeds only when the layout declares the lockable behaviour; otherwise the sheet
    // is left unlocked.
    if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
      Log.d(AppConfig.LOG_TAG, "### lock bottomsheet..");
      LockableBottomSheetBehavior behave = (LockableBottomSheetBehavior) bottomSheetBehavior;
      behave.setLocked(true);
    }

    // Posting defers the half expansion until after layout, so the header and title heights read
    // in setListViewHalfHeightMatchParent are measured rather than zero.
    mRlHeader.post(new Runnable() {
      @Override
      public void run() {
        halfExpandBottomSheet();
      }
    });
  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.activity_route_routeflight_detail;
  }

  @Override
  protected void initData() {
    String date = getIntent().getStringExtra("date");
    mRouteDetail = (RouteDetail) getIntent().getSerializableExtra("routeDetail");
    // Throws NumberFormatException if anything other than digits remains after the dashes are
    // removed.
    mSearchDate = Integer.valueOf(date.replace("-", ""));
    mFlightDetail = (FlightDetail) getIntent().getSerializableExtra("flightDetail");

    mTvRouteName.setText(LanguageUtils.getI18nContent(mContext, mRouteDetail));
    mTvRouteNo.setText(mRouteDetail.getRouteNo());
    mTvRouteFlightName.setText(LanguageUtils.getI18nContent(mContext, mFlightDetail));

    // The adapter starts empty because onMapReady may walk it before the station request returns.
    mRouteFlightDetailAdapter = new RouteFlightDetailAdapter(mContext, Lists.newArrayList());
    mRecyclerView.setAdapter(mRouteFlightDetailAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    mRecyclerView.setNestedScrollingEnabled(false);
    mRouteFlightDetailAdapter.setOnRecyclerItemClickLitener(new RouteFlightDetailAdapter.onRecyclerItemClickLitener() {
      @Override
      public void onRecyclerItemClick(RecyclerView.ViewHolder viewHolder, int itemIndex) {
        // The adapter updates the row's state first. The camera then pans to the station at the
        // current zoom, and only when both the item and the map exist.
        mRouteFlightDetailAdapter.chagneOprState(itemIndex, viewHolder);
        RouteFlightDetail routeFlightDetail = mRouteFlightDetailAdapter.getItem(itemIndex);
        if (routeFlightDetail != null && mMap != null) {
          LatLng latlng = new LatLng(routeFlightDetail.getLat(), routeFlightDetail.getLng());
          mMap.animateCamera(CameraUpdateFactory.newLatLng(latlng));
        }
      }
    });
    loadRouteDetailData();

    // The appointment keeps the original dashed date string, not the int used for the search.
    mTempAppointment.setDate(date);
    mTempAppointment.setFlightDetail(mFlightDetail);
  }

  /**
   * Initial load. A null or empty response still reaches the adapter after the toast.
   */
  private void loadRouteDetailData() {
    showLoadingDialog();
    API.getInstance().routeFlightSearchByAll(mContext, mSearchDate, mFlightDetail.getOprId(), mFlightDetail.getNextOprId(), new MyCallBack<List<RouteFlightDetail>>() {
      @Override
      public void onSuccess(List<RouteFlightDetail> response) {
        hideLoadingDialog();
        if (response == null || response.isEmpty()) {
          ToastUtil.showShort(mContext, getResources().getString(R.string.common_no_data));
        }
        // Seat counts are normalised before the adapter or the markers see the list.
        resetFlightSeatData(response);
        mRouteFlightDetailAdapter.setNewData(response);
        mRouteFlightDetailAdapter.notifyDataSetChanged();

        addStationsMarker(response);
      }

      @Override
      public void onError(String errorMsg) {
        hideLoadingDialog();
        ToastUtil.showShort(mContext, errorMsg);
      }
    });
  }

  private void addStationsMarker(List<RouteFlightDetail> response) {
    // Without a map yet, onMapReady adds the markers.
    if (response == null || mMap == null) {
      return;
    }
    for (RouteFlightDetail routeStation : response) {
      addMarker(routeStation);
    }
  }

  private void initMap() {
    // Decodes the station icon once so that every marker shares it.
    bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.ic_bus_stop);
    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
    mapFragment.getMapAsync(this);
  }

  @SuppressLint("CheckResult")
  @Override
  public void onMapReady(GoogleMap googleMap) {
    mMap = googleMap;
    // Starts close in at zoom 18 on the session's last known location; a later location fix
    // animates to zoom 16.
    mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(AppSessionData.lastLocation, 18));
    // Stops that arrived before the map get their markers now.
    for (int i = 0; i < mRouteFlightDetailAdapter.getItemCount(); i++) {
      addMarker(mRouteFlightDetailAdapter.getItem(i));
    }
    // Location is requested only after the markers are placed; the callback gets one combined
    // result for both permissions.
    mRxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        .subscribe(granted -> {
          if (granted) {
            getLastLocation();
          } else {
            ToastUtil.showLong(RouteFlightDetailActivity.this, getResources().getString(R.string.error_get_permissions_fail_reboot));
          }
        });
  }

  private void getLastLocation() {
    Log.d(AppConfig.LOG_TAG, "### getLastLocation");
    ReactiveLocationProvider locationProvider = new ReactiveLocationProvider(this);
    // Either permission is enough; if neither is held it returns without enabling the location
    // layer.
    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      return;
    }
    if (mMap != null) {
      mMap.setMyLocationEnabled(true);
      // The map's own location button is hidden because btn_mylocation does this job.
      mMap.getUiSettings().setMyLocationButtonEnabled(false);
    }

    locationProvider.getLastKnownLocation().subscribe(new Consumer<Location>() {
      @Override
      public void accept(@NonNull Location location) {
        // Overwrites the session-wide location, which later screens and onMapReady read.
        AppSessionData.lastLocation = new LatLng(location.getLatitude(), location.getLongitude());
        moveToMyLocation();
      }
    }, throwable -> Log.e(AppConfig.LOG_TAG, throwable.getMessage(), throwable));
  }

  private void moveToMyLocation() {
    if (AppSessionData.lastLocation == null || mMap == null) {
      return;
    }
    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(AppSessionData.lastLocation, 16));
  }

  private void onCheckGooglePlayServices() {
    int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
    if (status == ConnectionResult.SUCCESS) {
      initMap();
    } else {
      // In this branch initMap never runs, so mMap stays null and every map action below does
      // nothing.
      GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(this);
      if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
        // 200 is the request code passed to the error dialog.
        GoogleApiAvailability.getInstance().getErrorDialog(this, status, 200).show();
      }
    }
  }

  @OnClick({R.id.btn_zoneout, R.id.btn_back, R.id.btn_zonein, R.id.btn_refresh, R.id.btn_mylocation, R.id.btn_appointment, R.id.btn_up, R.id.btn_down, R.id.rl_title})
  public void onClick(View view) {
    // Zoom and expand buttons skip the double-click guard
    if (view.getId() != R.id.btn_zonein && view.getId() != R.id.btn_zoneout
        && view.getId() != R.id.btn_up && view.getId() != R.id.btn_down) {
      // The double-click check is keyed by view id, so a fast tap on one button does not block a
      // different button.
      if (ButtonUtils.isFastDoubleClick(view.getId())) {
        return;
      }
    }
    switch (view.getId()) {
      case R.id.btn_back:
        finish();
        break;
      case R.id.btn_mylocation:
        // Jumps at once to the cached location, then getLastLocation asks for a fresh fix and
        // animates again when one arrives.
        moveToMyLocation();
        getLastLocation();
        break;
      case R.id.btn_refresh:
        getFlightDetailList();
        break;
      case R.id.btn_zonein:
        if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomIn());
        break;
      case R.id.btn_zoneout:
        if (mMap != null) mMap.animateCamera(CameraUpdateFactory.zoomOut());
        break;
      case R.id.btn_up:
        expandUp();
        break;
      case R.id.btn_down:
        expandDown();
        break;
      case R.id.rl_title:
        showRouteFlightDetailDialog();
        break;
      case R.id.btn_appointment:
        gotoAppointmentPage();
        break;
    }
  }

  /**
   * Clears all markers first so a refresh does not duplicate them.
   */
  private void getFlightDetailList() {
    if (mMap != null) {
      mMap.clear();
    }
    showLoadingDialog();
    API.getInstance().routeFlightSearchByAll(mContext, mSearchDate, mFlightDetail.getOprId(), mFlightDetail.getNextOprId(), new MyCallBack<List<RouteFlightDetail>>() {
      @Override
      public void onSuccess(List<RouteFlightDetail> response) {
        hideLoadingDialog();
        if (response == null || response.isEmpty()) {
          ToastUtil.showShort(mContext, getResources().getString(R.string.common_no_data));
        }
        resetFlightSeatData(response);
        mRouteFlightDetailAdapter.setNewData(response);
        mRouteFlightDetailAdapter.notifyDataSetChanged();

        addStationsMarker(response);
      }

      @Override
      public void onError(String errorMsg) {
        hideLoadingDialog();
        ToastUtil.showShort(mContext, errorMsg);
      }
    });
  }

  private void expandDown() {
    // Down goes from half to collapsed and from any other state to half; up goes from full to
    // collapsed and from any other state to full.
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HALF_EXPANDED) {
      hideBottomSheet();
    } else {
      halfExpandBottomSheet();
    }
  }

  private void expandUp() {
    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
      hideBottomSheet();
    } else {
      expandBottomSheet();
    }
  }

  private void hideBottomSheet() {
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    // The two icons are reloaded to match the new sheet state.
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_blue, mIvBtnUp);
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_orange, mIvBtnDown);
    // Collapsed and fully expanded both give the list full height; only the half state sizes it
    // from the window.
    setListViewHeightMatchParent();
  }

  private void expandBottomSheet() {
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_blue, mIvBtnUp);
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_orange, mIvBtnDown);
    setListViewHeightMatchParent();
  }

  private void halfExpandBottomSheet() {
    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expandup_blue, mIvBtnUp);
    GlideAppUtil.loadImageView(mContext, R.mipmap.ic_expanddown_orange, mIvBtnDown);
    setListViewHalfHeightMatchParent();
  }

  private void setListViewHeightMatchParent() {
    // The cast assumes the list's parent is a LinearLayout and throws ClassCastException
    // otherwise.
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    mRecyclerView.setLayoutParams(layoutParams);
  }

  private void setListViewHalfHeightMatchParent() {
    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
    // For example, with a 2000 px window, a 120 px header, a 200 px title and dp_5 equal to 15 px,
    // the height is 1000 - 120 - 200 + 15 = 695 px.
    layoutParams.height = getWindowHeight() / 2 - mRlHeader.getMeasuredHeight() - mRlTitle.getMeasuredHeight() + (int) getResources().getDimension(R.dimen.dp_5);
    mRecyclerView.setLayoutParams(layoutParams);
  }

  private void addMarker(RouteFlightDetail routeStation) {
    // The caller must ensure mMap is non-null; each marker is titled with the station's localised
    // name.
    LatLng latLng = new LatLng(routeStation.getLat(), routeStation.getLng());

    final MarkerOptions markerOption = new MarkerOptions()
        .position(latLng)
        .icon(bitmapDescriptor)
        .zIndex(4)
        .draggable(false)
        .title(LanguageUtils.getI18nContent(mContext, routeStation));
    mMap.addMarker(markerOption);
  }

  private int getWindowHeight() {
    Resources resources = getResources();
    DisplayMetrics dm = resources.getDisplayMetrics();
    return dm.heightPixels;
  }

  private void showRouteFlightDetailDialog() {
    // It is inflated without a parent because the dialog takes ownership of the view through
    // setView.
    View view = LayoutInflater.from(this).inflate(R.layout.dialog_routeflight_detail, null, false);
    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setView(view).create();
    TextView btnClose = view.findViewById(R.id.btn_close);
    TextView tvDate = view.findViewById(R.id.tv_date);
    TextView tvPlateNo = view.findViewById(R.id.tv_plateno);
    TextView tvName = view.findViewById(R.id.tv_name);
    TextView tvTime = view.findViewById(R.id.tv_time);

    tvDate.setText(mFlightDetail.getOprDay());
    tvPlateNo.setText(mFlightDetail.getPlateNo());
    tvName.setText(LanguageUtils.getI18nContent(mContext, mFlightDetail));
    String timeSeq = mFlightDetail.getStartTime() + " - " + mFlightDetail.getEndTime();
    tvTime.setText(timeSeq);
    btnClose.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        alertDialog.dismiss();
      }
    });
    // A transparent window background lets the layout's own background show instead of the default
    // dialog frame.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.show();
  }

  private void gotoAppointmentPage() {
    // The up and off stops come from what the adapter currently holds as selected.
    mTempAppointment.setUpStop(mRouteFlightDetailAdapter.getUpStop());
    mTempAppointment.setOffStop(mRouteFlightDetailAdapter.getOffStop());
    // This changes the RouteDetail this activity holds, not a copy, before it is attached to the
    // appointment.
    mRouteDetail.setRouteType(1);
    mTempAppointment.setRouteDetail(mRouteDetail);
    MakeAppointmentActivity.launch(mContext, mTempAppointment);
  }

  // Copies the seat counts of the last boarding station (highest seq) to every boarding station
  private void resetFlightSeatData(List<RouteFlightDetail> response) {
    // For example, if type-1 entries have seq 1, 3 and 5, the six counts of the seq 5 entry are
    // copied onto seq 1 and 3, and entries of any other type are left unchanged.
    if (response == null) {
      return;
    }
    RouteFlightDetail tarFlightDetail = null;
    // Starting from -1 lets an entry with seq 0 be chosen, and because the comparison is strict,
    // the first of several entries with an equal highest seq wins.
    int maxSeq = -1;
    for (RouteFlightDetail detail : response) {
      if (detail.getStationType() == 1 && detail.getSeq() > maxSeq) {
        tarFlightDetail = detail;
        maxSeq = detail.getSeq();
      }
    }

    // If the list has no type-1 entry, nothing is changed.
    if (tarFlightDetail == null) {
      return;
    }

    for (RouteFlightDetail detail : response) {
      if (detail.getStationType() == 1) {
        detail.setActO2bottleCnt(tarFlightDetail.getActO2bottleCnt());
        detail.setActSeatCnt(tarFlightDetail.getActSeatCnt());
        detail.setActWheelchairCnt(tarFlightDetail.getActWheelchairCnt());
        detail.setO2bottleCnt(tarFlightDetail.getO2bottleCnt());
        detail.setSeatCnt(tarFlightDetail.getSeatCnt());
        detail.setWheelchairCnt(tarFlightDetail.getWheelchairCnt());
      }
    }
  }
}
