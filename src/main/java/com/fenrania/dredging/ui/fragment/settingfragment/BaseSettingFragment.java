package com.fenrania.dredging.ui.fragment.settingfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrania.dredging.R;
import com.tj.cn.baseframework.bus.sensor.base.config.ConfigUtil;
import com.tj.cn.commonutils.utils.BaseContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One page of the calibration screen: a heading with the page title above the page's rows, one
 * labelled field per setting of the page, and a save button that stores them through ConfigUtil.
 */
public abstract class BaseSettingFragment extends Fragment {

    /**
     * The rows of this page go in here, one under the other.
     */
    protected LinearLayout rowsLayout;

    /**
     * The field of each key; each field is tagged with its key.
     */
    private final Map<String, EditText> fields = new LinkedHashMap<>();
    private TextView status;

    /**
     * String resource of the page title.
     */
    protected abstract int getTitleRes();

    /**
     * ConfigUtil keys of the settings on this page, in row order.
     */
    protected abstract String[] getKeys();

    /**
     * Title of this page, the text of its row in the calibration list. The list asks for it
     * before the fragment is attached, so it is read through the application context.
     */
    public String getSummary() {
        return BaseContext.getAppContext().getString(getTitleRes());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        rowsLayout = new LinearLayout(inflater.getContext());
        rowsLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        rowsLayout.setPadding(padding, padding, padding, padding);

        TextView heading = new TextView(inflater.getContext());
        heading.setText(getSummary());
        heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        heading.setTextColor(0xFF000000);
        rowsLayout.addView(heading);

        ConfigUtil config = ConfigUtil.getInstance();
        fields.clear();
        for (String key : getKeys()) {
            LinearLayout row = new LinearLayout(inflater.getContext());
            TextView label = new TextView(inflater.getContext());
            label.setText(config.getLabel(key));
            label.setTextColor(0xFF000000);
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            EditText field = new EditText(inflater.getContext());
            field.setSingleLine();
            field.setText(config.getValue(key));
            field.setTag(key);
            row.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            rowsLayout.addView(row);
            fields.put(key, field);
        }

        Button save = new Button(inflater.getContext());
        save.setId(R.id.btn_setting_save);
        save.setText(R.string.str_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        rowsLayout.addView(save);
        status = new TextView(inflater.getContext());
        status.setId(R.id.tv_setting_status);
        rowsLayout.addView(status);

        scrollView.addView(rowsLayout);
        return scrollView;
    }

    /**
     * Stores the changed fields. A value ConfigUtil refuses stays in its field unsaved and its
     * label is named in the status line.
     */
    private void save() {
        ConfigUtil config = ConfigUtil.getInstance();
        StringBuilder refused = new StringBuilder();
        for (Map.Entry<String, EditText> field : fields.entrySet()) {
            String key = field.getKey();
            String value = field.getValue().getText().toString().trim();
            // Unchanged values are not stored, so an unset key keeps following its default
            if (!value.equals(config.getValue(key)) && !config.setValue(key, value)) {
                refused.append(refused.length() == 0 ? "" : "、").append(config.getLabel(key));
            }
        }
        status.setText(refused.length() == 0 ? getString(R.string.str_saved)
                : getString(R.string.str_refused, refused));
    }
}
