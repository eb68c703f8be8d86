/*
 * Drives SystemSettingActivity through its choice dialogs via pickAll, then either confirms or
 * cancels. Confirming saves the language, font size and start page, rebuilds the already open
 * HomeActivity, and makes server route and stop names appear in Simplified Chinese. Cancelling
 * reverts all of them but the radius, which is saved as soon as it is picked.
 */
package com.calrevo.hk.srbp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import com.calrevo.hk.srbp.ui.home.HomeActivity;
import com.calrevo.hk.srbp.ui.route.SearchRouteActivity;
import com.calrevo.hk.srbp.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class SystemSettingActivityTest extends AppTest {

    /**
     * Unlike the route tests' click, this does not reset ButtonUtils, since each test clicks each
     * id only once.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Radius 50 (saved at once), large font, Simplified Chinese, nearby routes as the start page. */
    private SystemSettingActivity pickAll() {
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Each pair is a settings row and the item index chosen in the dialog that row opens.
        int[][] picks = {{R.id.ll_radius, 0}, {R.id.ll_fontsize, 2}, {R.id.ll_langugage, 1}, {R.id.ll_mainpagesetting, 1}};
        for (int[] pick : picks) {
            click(settings, pick[0]);
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, pick[1], pick[1]);
        }
        // The radius is already stored before confirm or cancel.
        assertEquals(50, SPUtilService.getSettingRadius(app));
        return settings;
    }

    @Test
    public void confirmSavesAndRedrawsInTheChosenLanguageAndSize() {
        // The controller keeps hold of the home activity, so a recreation after confirm shows up
        // through home.get().
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity before = home.get();
        click(pickAll(), R.id.btn_confirm);
        assertEquals(LanguageUtils.LANG_SC, LanguageUtils.getCurrentLang(app));
        assertEquals(1.5f, SPUtilService.getSettingFontsize(app), 0f);
        assertEquals(2, SPUtilService.getDefaultMainPage(app));

        // home rebuilt in Simplified Chinese at the large size
        HomeActivity after = home.get();
        // A different instance shows the home screen was rebuilt rather than just updated.
        assertNotSame(before, after);
        Button search = after.findViewById(R.id.btn_route_search);
        assertEquals("路线查询", search.getText().toString());
        assertEquals(1.5f, after.getResources().getConfiguration().fontScale, 0f);

        // route and stop names from the server in Simplified Chinese
        SearchRouteActivity routes = Robolectric.buildActivity(SearchRouteActivity.class).setup().get();
        RecyclerView list = routes.findViewById(R.id.rv_route);
        // Three rows are laid out, so getChildAt(2) is the third route, R02.
        waitUntil(() -> list.getChildCount() == 3);
        TextView name = list.getChildAt(2).findViewById(R.id.tv_routename);
        assertEquals(server.routes.get("R02").routeNameSc, name.getText().toString());
        list.getChildAt(2).performClick();
        ExpandableListView flights = routes.findViewById(R.id.elv_flight);
        waitUntil(() -> flights.getExpandableListAdapter().getGroupCount() > 0);
        flights.expandGroup(0);
        ExpandableListAdapter adapter = flights.getExpandableListAdapter();
        waitUntil(() -> adapter.getChildrenCount(0) > 0);
        TextView stop = adapter.getChildView(0, 0, false, null, flights).findViewById(R.id.tv_stopname);
        String first = server.routes.get("R02").stops.get(0).stationId;
        // Stop rows are the stop's seq, a dot and a space, then the station's Simplified Chinese
        // name.
        assertEquals("1. " + server.stations.get(first).scname, stop.getText().toString());
    }

    @Test
    public void cancelDropsAllButTheRadiusAndCleanShowsItsTip() {
        SystemSettingActivity settings = pickAll();
        click(settings, R.id.ll_clean);
        assertEquals(app.getString(R.string.settings_already_clean_tips), ShadowToast.getTextOfLatestToast());
        click(settings, R.id.btn_cancel);
        assertTrue(settings.isFinishing());
        assertEquals(LanguageUtils.LANG_EN, LanguageUtils.getCurrentLang(app));
        assertEquals(1f, SPUtilService.getSettingFontsize(app), 0f);
        assertEquals(1, SPUtilService.getDefaultMainPage(app));
    }
}
