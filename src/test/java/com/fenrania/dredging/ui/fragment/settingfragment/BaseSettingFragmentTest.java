/*
 * Robolectric tests that drive the DropModel settings page inside CalibrationActivity. setUp
 * records every DROP_MODEL setting, opens the page by clicking item 10 of the calibration list and
 * keeps the fragment's root view. tearDown writes back any setting that changed. Fields are found
 * by a tag equal to their setting key, and save presses the save button and returns the status
 * line. One test checks that a typed weight is stored and read back; the other checks that a
 * malformed weight is refused while the name typed with it is still stored.
 */
package com.fenrania.dredging.ui.fragment.settingfragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.fenrania.dredging.ui.activity.CalibrationActivity;
import com.fenrania.dredging.ui.fragment.DropModelFragment;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.baseframework.bus.sensor.base.config.CustomProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseSettingFragmentTest {
    /**
     * The ConfigUtil singleton is shared with every other test, which is why setUp records values
     * and tearDown puts them back.
     */
    private final ConfigUtil config = ConfigUtil.getInstance();
    /** Values before the test, put back afterwards: the settings are shared by all tests. */
    private final Map<String, String> before = new HashMap<>();
    private CalibrationActivity activity;
    private View page;

    @Before
    public void setUp() {
        // The values are recorded before the activity is built, so they are the ones from before
        // the page could save anything.
        for (String key : ConfigUtil.DROP_MODEL) {
            before.put(key, config.getValue(key));
        }
        activity = Robolectric.buildActivity(CalibrationActivity.class).setup().get();
        // Clicking item 10 opens the DropModel page. The looper must then be idled so that the
        // fragment transaction runs before the fragments are read.
        shadowOf((ListView) activity.findViewById(R.id.lv_calibration_table_cfg)).performItemClick(10);
        shadowOf(getMainLooper()).idle();
        // The page is the second fragment in the list; the assertion stops the test from reading
        // some other fragment's view.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof DropModelFragment);
        page = activity.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @After
    public void tearDown() {
        // Only keys whose current value differs from the recorded one are set again.
        for (Map.Entry<String, String> entry : before.entrySet()) {
            if (!entry.getValue().equals(config.getValue(entry.getKey()))) {
                config.setValue(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * The page tags each input with its setting key; the cast assumes that view is an EditText.
     */
    private EditText field(String key) {
        return (EditText) page.findViewWithTag(key);
    }

    /**
     * The save outcome is read from the status text as it stands right after the click.
     */
    private String save() {
        page.findViewById(R.id.btn_setting_save).performClick();
        return ((TextView) page.findViewById(R.id.tv_setting_status)).getText().toString();
    }

    /** The hammer weight typed on the DropModel page is stored and is what the blows' energy reads. */
    @Test
    public void savedHammerWeightIsStoredAndReloaded() {
        EditText weight = field(ConfigUtil.HAMMER_WEIGHT);
        // The field opens showing the stored value, and the label is the first child of the
        // field's parent.
        assertEquals(config.getValue(ConfigUtil.HAMMER_WEIGHT), weight.getText().toString());
        assertEquals(config.getLabel(ConfigUtil.HAMMER_WEIGHT),
                ((TextView) ((ViewGroup) weight.getParent()).getChildAt(0)).getText().toString());

        // The surrounding spaces are typed on purpose: the property stored later is "12.5", so
        // input is trimmed before saving.
        weight.setText(" 12.5 ");
        assertEquals(activity.getString(R.string.str_saved), save());

        // A fresh CustomProperties load reads the persisted copy, separate from the in-memory
        // config. ConfigUtil.init then reloads the config, so getHammerWeight must parse exactly
        // 12.5.
        CustomProperties stored = new CustomProperties();
        stored.load();
        assertEquals("12.5", stored.getProperty(ConfigUtil.HAMMER_WEIGHT, null));
        ConfigUtil.init();
        assertEquals(12.5f, config.getHammerWeight(), 0f);
    }

    @Test
    public void refusedValueIsReportedAndNotSaved() {
        field(ConfigUtil.HAMMER_NAME).setText("H-20");
        // A comma decimal is not accepted as a weight, unlike the name typed beside it.
        field(ConfigUtil.HAMMER_WEIGHT).setText("12,5");

        // The refusal message is str_refused filled with the weight field's label.
        assertEquals(activity.getString(R.string.str_refused, config.getLabel(ConfigUtil.HAMMER_WEIGHT)), save());
        // The weight keeps its recorded value and the field keeps the typed text, yet the valid
        // name is still saved.
        assertEquals(before.get(ConfigUtil.HAMMER_WEIGHT), config.getValue(ConfigUtil.HAMMER_WEIGHT));
        assertEquals("12,5", field(ConfigUtil.HAMMER_WEIGHT).getText().toString());
        assertEquals("H-20", config.getHammerName());
    }
}
