/*
 * Checks that the launcher intent of this package resolves to SplashActivity, and that the
 * activity comes up with a content view and AppTheme.
 */
package com.calrevo.hk.srbp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.calrevo.hk.srbp.AppTest;
import com.calrevo.hk.srbp.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTest {

    @Test
    public void launcherIntentStartsSplashWithItsLayoutAndTheme() {
        // setPackage limits resolution to this app's own manifest.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), info.activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        assertNotNull(splash.findViewById(android.R.id.content));
        assertEquals(R.style.AppTheme, shadowThemeRes(splash));
    }

    private static int shadowThemeRes(SplashActivity activity) {
        // Robolectric records the theme resource an activity was given, which Activity itself does
        // not expose.
        return org.robolectric.Shadows.shadowOf(activity).callGetThemeResId();
    }
}
