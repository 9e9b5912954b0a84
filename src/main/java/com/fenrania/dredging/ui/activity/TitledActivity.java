package com.fenrania.dredging.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.fenrania.dredging.R;

/**
 * Base for screens with their own title bar. The screen's layout includes
 * layout/view_title_bar (back button ll_back, title tv_title, settings button tv_setting); the
 * window's own title is off.
 */
public class TitledActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, which subclasses call after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Shows the title bar text. The back and settings buttons are shown or hidden here; the
     * subclass handles their clicks. The last flag is not used: this bar has no further parts.
     *
     * @param showBack    shows the back button
     * @param title       title text
     * @param showSetting shows the settings button (tv_setting)
     */
    public void setTitle(boolean showBack, String title, boolean showSetting, boolean reserved2) {
        findViewById(R.id.ll_back).setVisibility(showBack ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.tv_setting).setVisibility(showSetting ? View.VISIBLE : View.GONE);
    }
}
