package com.fenrania.dredging.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenrania.dredging.R;

/**
 * Base for screens with their own title bar. The screen's layout includes
 * layout/view_title_bar (back button ll_back, title tv_title); the window's own title is off.
 */
public class TitledActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the title bar text. The back button is shown or hidden here; the subclass handles its
     * click. Callers pass false for the last two flags; this bar has no further parts, so they are
     * not used.
     *
     * @param showBack shows the back button
     * @param title    title text
     */
    public void setTitle(boolean showBack, String title, boolean reserved1, boolean reserved2) {
        findViewById(R.id.ll_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
    }
}
