/*
 * Drives NearByRouteActivity under Robolectric from a GPS last-known location set on the shadow
 * LocationManager. It checks the listed routes, the map's markers, target and zoom, the bottom
 * sheet states and the screen opened next. openAt stores the location before building the
 * activity, so the location is in place when the activity starts. click clears ButtonUtils'
 * remembered button and advances the main looper. get reads private fields by reflection up the
 * class chain, which is how the map's markers, target and zoom are read;
 * RouteFlightDetailActivityTest reuses both helpers.
 */
package com.calrevo.hk.srbp.ui.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ExpandableListAdapter;

import com.calrevo.hk.common.pojo.StationDetail;
import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.settings.SystemSettingActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class NearByRouteActivityTest extends AppTest {

    // 沙田站 ST06, on route N2 (seq 2 and 4)
    private static final double LAT = 22.3824, LNG = 114.1872;

    /**
     * One route group with two station children is expected, matching the station's two places on
     * the route, but only one marker, for the route's first station.
     */
    @Test
    public void nearbyListsRoutesWithinRadiusAndMarksTheirFirstStations() {
        NearByRouteActivity a = openAt(LAT, LNG);
        ExpandableListAdapter list = ((ExpandableListView) a.findViewById(R.id.elv_route)).getExpandableListAdapter();
        // The list fills only after an asynchronous answer, so the group count is polled rather
        // than read at once.
        waitUntil(() -> list.getGroupCount() == 1);
        assertEquals(2, list.getChildrenCount(0));
        assertEquals("ST06", ((StationDetail) list.getChild(0, 0)).getStationId());
        // mMap is the activity's GoogleMap; its private fields mMarkers, mTarget and mZoom are
        // read back through get.
        GoogleMap map = get(a, "mMap");
        List<MarkerOptions> markers = get(map, "mMarkers");
        assertEquals(1, markers.size());
        assertEquals("N2 (Sha Tin Station)", markers.get(0).getTitle());
        assertEquals(new LatLng(LAT, LNG), get(map, "mTarget"));
        assertEquals(16f, (float) get(map, "mZoom"), 0);

        // zoom, my location, refresh
        click(a, R.id.btn_zonein);
        // Zoom starts at 16, and two zoom-ins give 18, so each step changes the level by one.
        click(a, R.id.btn_zonein);
        assertEquals(18f, (float) get(map, "mZoom"), 0);
        // The zoom-out leaves 17, so the 16 asserted after my-location shows that button resets
        // the zoom as well as the target.
        click(a, R.id.btn_zoneout);
        // 0.01 degrees of latitude is about 1.1 km north, which the later refresh also searches
        // from.
        setLocation(LAT + 0.01, LNG);
        click(a, R.id.btn_mylocation);
        assertEquals(new LatLng(LAT + 0.01, LNG), get(map, "mTarget"));
        assertEquals(16f, (float) get(map, "mZoom"), 0);
        // a listed station pans the map to it
        ((ExpandableListView) a.findViewById(R.id.elv_route)).performItemClick(null, 1, 0);
        assertEquals(new LatLng(LAT, LNG), get(map, "mTarget"));
        // The refresh searches from the location 1.1 km north, far beyond the default 150 m, so
        // the routes and the markers both empty.
        click(a, R.id.btn_refresh);
        waitUntil(() -> list.getGroupCount() == 0);
        assertEquals(0, ((List<?>) get(map, "mMarkers")).size());

        // bottom sheet: up expands, up again collapses, down half-expands
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(a.findViewById(R.id.design_bottom_sheet1));
        // The sheet starts half-expanded, and each assertion below depends on the state left by
        // the click before it.
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, sheet.getState());
        click(a, R.id.btn_up);
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.getState());
        click(a, R.id.btn_up);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        click(a, R.id.btn_down);
        assertEquals(BottomSheetBehavior.STATE_HALF_EXPANDED, sheet.getState());

        // The nearby button hands over to route search, read from the intent the activity started.
        click(a, R.id.btn_nearby);
        assertEquals(SearchRouteActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void searchUsesTheRadiusChosenInSettings() {
        // 200 m north of the station: outside the default 150 m
        NearByRouteActivity a = openAt(LAT + 0.0018, LNG);
        // An empty list is also the state before any answer arrives, so the wait is on the first
        // search having run (firstTime cleared) and its loading dialog being gone.
        waitUntil(() -> !(boolean) get(a, "firstTime") && !((Dialog) get(a, "mLoadingDialog")).isShowing());
        assertEquals(0, ((ExpandableListView) a.findViewById(R.id.elv_route)).getExpandableListAdapter().getGroupCount());

        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        click(settings, R.id.ll_radius);
        // Item 2 of the radius dialog must reach beyond 200 m, because the fresh activity below
        // then lists N2 from the same location.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        // A new activity is built so that its search runs with the radius just saved.
        NearByRouteActivity b = Robolectric.buildActivity(NearByRouteActivity.class).setup().get();
        ExpandableListAdapter list = ((ExpandableListView) b.findViewById(R.id.elv_route)).getExpandableListAdapter();
        waitUntil(() -> list.getGroupCount() == 1);
        assertEquals("N2", ((com.calrevo.hk.common.pojo.RouteDetail) list.getGroup(0)).getRouteNo());
    }

    @Test
    public void tapsBeforeTheMapIsReadyDoNothing() {
        NearByRouteActivity a = openAt(LAT, LNG);
        ExpandableListView list = a.findViewById(R.id.elv_route);
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        // Clearing mMap puts the activity back in the state before the map is ready; none of the
        // taps below may throw.
        ReflectionHelpers.setField(a, "mMap", null);
        click(a, R.id.btn_zonein);
        click(a, R.id.btn_zoneout);
        click(a, R.id.btn_mylocation);
        list.performItemClick(null, 1, 0);
        click(a, R.id.btn_refresh);
        // The refresh still reloads the one route and hides its loading dialog without a map.
        waitUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1 && !((Dialog) get(a, "mLoadingDialog")).isShowing());
    }

    @Test
    public void noLocationServiceGivesItsAlert() {
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With location services off, starting the activity shows an alert carrying the location
        // error string.
        shadowOf(lm).setLocationEnabled(false);
        NearByRouteActivity a = Robolectric.buildActivity(NearByRouteActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.error_location_no_enabel), shadowOf(dialog).getMessage().toString());
    }

    /**
     * The location must be set before the activity is built so that its startup search sees it.
     */
    private NearByRouteActivity openAt(double lat, double lng) {
        setLocation(lat, lng);
        return Robolectric.buildActivity(NearByRouteActivity.class).setup().get();
    }

    /**
     * Sets the GPS provider's last known location on the shadow LocationManager, replacing any
     * earlier one, so the activity's next read of it returns these coordinates.
     */
    private void setLocation(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /** Clicks after ButtonUtils' 1 s double-click interval, then lets the answer and the sheet settle. */
    static void click(android.app.Activity a, int id) {
        // ButtonUtils refuses the same button within 1 s of real time: forget the last click.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        // Pending main-thread work runs first, so the click lands on a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Walks from the runtime class up to Object and returns the first declared field with that
     * name, so a subclass field hides a superclass field of the same name; the cast is unchecked,
     * so a wrong T fails only where the caller uses the value.
     */
    @SuppressWarnings("unchecked")
    static <T> T get(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                // Access is forced open with setAccessible, so this exception turns any remaining
                // refusal into a test failure.
                throw new AssertionError(e);
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new AssertionError("no field " + name);
    }
}
