/*
 * Opens UserManualActivity and checks that it offers three guide pages, and that pressing start
 * clears the first-run flag, opens HomeActivity and finishes the manual. The ButtonUtils
 * last-button id is reset first, so the start press is not refused as a repeat of an earlier tap.
 * The flag is read through SPUtilService before and after the press.
 */
package com.calrevo.hk.srbp.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.viewpager2.widget.ViewPager2;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.common.util.SPUtilService;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class UserManualActivityTest extends AppTest {

    @Test
    public void manualShowsTheGuidesAndLeavingItEndsTheFirstRun() {
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        loadSystemParams();
        UserManualActivity manual = Robolectric.buildActivity(UserManualActivity.class).setup().get();
        ViewPager2 pager = manual.findViewById(R.id.vp_guide);
        assertEquals(3, pager.getAdapter().getItemCount());
        assertTrue(SPUtilService.isFirstTime(app));

        manual.findViewById(R.id.btn_start).performClick();
        assertFalse(SPUtilService.isFirstTime(app));
        assertEquals(HomeActivity.class.getName(), nextStarted(manual).getComponent().getClassName());
        assertTrue(manual.isFinishing());
    }
}
