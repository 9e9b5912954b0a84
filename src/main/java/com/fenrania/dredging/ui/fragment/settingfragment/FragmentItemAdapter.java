/*
 * Backs a list of page titles, building each row as a plain TextView and colouring the row at
 * defSelect. Only setDefselect moves the highlight, and the caller must refresh the list to show
 * it.
 */
package com.fenrania.dredging.ui.fragment.settingfragment;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of the calibration list: one title per settings page, the chosen row highlighted.
 */
public class FragmentItemAdapter extends BaseAdapter {
    private static final int COLOR_SELECTED = 0xFF1E3A5F;
    private static final int COLOR_NORMAL = 0x00000000;
    private Context context;
    private String[] titles;
    private int defSelect = 0;// the highlighted row

    public FragmentItemAdapter(Context context, String[] titles) {
        this.context = context;
        this.titles = titles;
    }

    /**
     * Marks the chosen row. The caller redraws the list with notifyDataSetChanged.
     */
    public void setDefselect(int position) {
        // There is no bounds check: a position outside the titles leaves every row unhighlighted.
        this.defSelect = position;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) convertView;
        // A recycled row already has its size, padding and text size, so only a fresh one is set
        // up.
        if (row == null) {
            row = new TextView(context);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                    context.getResources().getDisplayMetrics());
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Padding is a quarter of the row height: 12 dp on each side for the 48 dp row.
            row.setPadding(height / 4, 0, height / 4, 0);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        row.setText(titles[position]);
        boolean selected = position == defSelect;
        // Both colours are set on every call, because a recycled row may still carry the highlight
        // of another position.
        row.setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        row.setTextColor(selected ? 0xFFFFFFFF : 0xFF000000);
        return row;
    }
}
