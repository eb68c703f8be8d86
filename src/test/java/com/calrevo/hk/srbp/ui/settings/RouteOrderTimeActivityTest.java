/*
 * Loads RouteOrderTimeActivity's timetable banner from the server, taps the first image and
 * follows the intent into ImageBigPreviewActivity. The preview receives only the tapped image's
 * address and shows one page. backAndClose then checks, on both screens, that the back key does
 * not finish the activity while the close button does.
 */
package com.calrevo.hk.srbp.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.calrevo.hk.common.util.ButtonUtils;
import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;
import org.robolectric.util.ReflectionHelpers;
import com.calrevo.hk.srbp.ui.settings.imagepager.ImageBigPreviewActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class RouteOrderTimeActivityTest extends AppTest {

    @Test
    public void timetablesShowTheServerImagesAndATapOpensItFullScreen() {
        RouteOrderTimeActivity a = Robolectric.buildActivity(RouteOrderTimeActivity.class).setup().get();
        // The Banner's first child is the ViewPager that holds the pages.
        ViewPager pager = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        // The images arrive from the server, so the wait is for an adapter and at least one
        // laid-out page.
        waitUntil(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.getChildAt(0).performClick();
        Intent preview = nextStarted(a);
        assertEquals(ImageBigPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Only the tapped timetable is handed on, not all three.
        assertEquals(Arrays.asList("http://127.0.0.1:18080/img/timetable-R01.png"),
                preview.getStringArrayListExtra("images"));

        ImageBigPreviewActivity big = Robolectric.buildActivity(ImageBigPreviewActivity.class, preview).setup().get();
        RecyclerView.Adapter<?> pages = ((ViewPager2) big.findViewById(R.id.vp_image)).getAdapter();
        assertEquals(1, pages.getItemCount());
        backAndClose(big);
        backAndClose(a);
    }

    /** Back is swallowed; close leaves. */
    private static void backAndClose(Activity a) {
        // Activity handles back on the key-up that follows a tracked key-down, so both events are
        // sent.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        // ButtonUtils refuses the same button id within 1 s of real time: forget the last click.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "sLastButtonId", -1);
        // Close is checked after back, so finishing can only come from the button.
        a.findViewById(R.id.btn_close).performClick();
        assertTrue(a.isFinishing());
    }
}
