package com.fenrania.dredging.ui.fragment.settingfragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tj.cn.commonutils.utils.BaseContext;

/**
 * One page of the calibration screen: a heading with the page title above the page's rows.
 */
public abstract class BaseSettingFragment extends Fragment {

    /**
     * The rows of this page go in here, one under the other.
     */
    protected LinearLayout rowsLayout;

    /**
     * String resource of the page title.
     */
    protected abstract int getTitleRes();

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

        scrollView.addView(rowsLayout);
        return scrollView;
    }
}
