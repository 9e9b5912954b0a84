/*
 * Checks that DialogUtils shows and dismisses a KProgressHUD on a live Robolectric activity, and
 * that repeated calls and null arguments finish without throwing.
 */
package com.fenrania.dredging.ui.view;

import android.app.Activity;

import com.fenrania.dredging.ui.view.kprogresshud.KProgressHUD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogUtilsTest {

    @Test
    public void showsAndDismissesTheHud() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KProgressHUD hud = KProgressHUD.create(activity);
        // Showing twice still leaves the hud showing. The repeated dismiss and the null calls have
        // no assertion; the test only requires that they return normally.
        DialogUtils.showDialog(hud);
        DialogUtils.showDialog(hud);
        assertTrue(hud.isShowing());
        DialogUtils.dismissDialog(hud);
        assertFalse(hud.isShowing());
        DialogUtils.dismissDialog(hud);
        DialogUtils.showDialog(null);
        DialogUtils.dismissDialog(null);
    }
}
