/*
 * Drives CalibrationActivity under Robolectric. Each test starts from a fully set-up activity with
 * its main looper idled and its list of calibration pages found. The tests check how taps on rows
 * add, show and hide fragments and highlight rows. They expect a page's fragment to be added only
 * when that page is first shown, with later taps switching between fragments already added. They
 * also expect a recreated activity to keep those fragments and the selected row.
 */
package com.fenrania.dredging.ui.activity;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.fragment.ControlFragment;
import com.fenrania.dredging.ui.fragment.StandardFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalibrationActivityTest {
    /**
     * The tests keep the controller so that one of them can recreate the activity; activity and
     * list are replaced after a recreate.
     */
    private ActivityController<CalibrationActivity> controller;
    private CalibrationActivity activity;
    private ListView list;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(CalibrationActivity.class).setup();
        activity = controller.get();
        // Idling lets the first page's fragment transaction finish, so the fragment is already in
        // the fragment manager when a test begins.
        shadowOf(getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.lv_calibration_table_cfg);
    }

    /**
     * A row counts as highlighted when its background ColorDrawable has a non-zero colour. row is
     * a child index of the list, which matches the adapter position only while the list is
     * scrolled to the top.
     */
    private boolean highlighted(int row) {
        return ((ColorDrawable) list.getChildAt(row).getBackground()).getColor() != 0;
    }

    /**
     * Clicks through the shadow and then idles the main looper, so the fragment transactions
     * posted by the click have run before any assertion.
     */
    private void tap(int row) {
        shadowOf(list).performItemClick(row);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensWithElevenPagesAndTheFirstShown() {
        assertEquals(activity.getString(R.string.strcalibration_cfg),
                ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(11, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.str_standard_cfg), list.getAdapter().getItem(0));
        assertEquals(activity.getString(R.string.str_drop_model_cfg), list.getAdapter().getItem(10));
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // At start only the first page's fragment is added; the other pages get theirs on their
        // first tap.
        assertEquals(1, added.size());
        assertTrue(added.get(0) instanceof StandardFragment);
        assertTrue(added.get(0).isVisible());
        assertTrue(highlighted(0));
        assertFalse(highlighted(3));
    }

    @Test
    public void tappingARowShowsItsPageAddedOnce() {
        Fragment standard = activity.getSupportFragmentManager().getFragments().get(0);
        tap(3);
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        // The tap appends ControlFragment after StandardFragment, so the list follows the order in
        // which the pages were first shown.
        assertEquals(2, added.size());
        Fragment control = added.get(1);
        assertTrue(control instanceof ControlFragment);
        assertTrue(control.isVisible());
        assertTrue(standard.isHidden());
        assertTrue(highlighted(3));
        assertFalse(highlighted(0));

        // Going back to row 0 and then to row 3 must reuse the ControlFragment added by the first
        // tap, so the count stays two and the same object is shown.
        tap(0);
        tap(3);
        added = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, added.size());
        assertSame(control, added.get(1));
        assertTrue(control.isVisible());
        assertTrue(standard.isHidden());
    }

    @Test
    public void rotationKeepsTheRestoredPagesAndTheSelection() {
        tap(3);
        // recreate destroys and rebuilds the activity, as a rotation does; the list is looked up
        // again because the old one belongs to the destroyed activity.
        activity = controller.recreate().get();
        shadowOf(getMainLooper()).idle();
        list = (ListView) activity.findViewById(R.id.lv_calibration_table_cfg);
        List<Fragment> added = activity.getSupportFragmentManager().getFragments();
        assertEquals(2, added.size());
        // The restored fragments must keep their hidden and shown states, and row 3 must stay
        // highlighted.
        assertTrue(added.get(0).isHidden());
        assertTrue(added.get(1).isVisible());
        assertTrue(highlighted(3));

        // Tapping row 0 must show the restored StandardFragment rather than add a new one, so the
        // count stays two while the two fragments swap visibility.
        tap(0);
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(added.get(0).isVisible());
        assertTrue(added.get(1).isHidden());
    }

    @Test
    public void backFinishesTheScreen() {
        // Clicking the back row must leave the activity finishing.
        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
