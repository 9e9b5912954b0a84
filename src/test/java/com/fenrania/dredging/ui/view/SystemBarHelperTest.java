/*
 * Checks the flags SystemBarHelper sets to hide the navigation bar, both on an activity's decor
 * view and window attributes and on a bare view, and that showing the bar clears them again.
 */
package com.fenrania.dredging.ui.view;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SystemBarHelperTest {

    @Test
    public void hidesAndShowsTheNavigationBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        SystemBarHelper.hideNavigation(activity);
        int hidden = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
        // The mask ignores unrelated bits. The decor view gets all three flags, while the window
        // attributes get immersive and hide-navigation only, without fullscreen.
        assertEquals(hidden, decor.getSystemUiVisibility() & hidden);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                activity.getWindow().getAttributes().systemUiVisibility);

        // The view overload keeps the status bar.
        View view = new View(activity);
        SystemBarHelper.hideNavigation(view);
        // Fullscreen is absent from the masked result.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE,
                view.getSystemUiVisibility() & hidden);
        SystemBarHelper.showNavigation(view);
        // The whole visibility value returns to SYSTEM_UI_FLAG_VISIBLE, not just the navigation
        // bits.
        assertEquals(View.SYSTEM_UI_FLAG_VISIBLE, view.getSystemUiVisibility());
    }
}
