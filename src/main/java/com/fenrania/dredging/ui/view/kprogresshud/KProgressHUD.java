/*
 * Wraps a title-less, non-cancelable Dialog whose content is built once in the constructor: a
 * spinner above a white label on a translucent black panel. create only builds it; show, isShowing
 * and dismiss pass straight to the dialog, and show returns the HUD so it can be chained after
 * create.
 */
package com.fenrania.dredging.ui.view.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenrania.dredging.R;

/**
 * Progress indicator: a spinner and a "loading" label in a small dark dialog.
 */
public class KProgressHUD {
    private Dialog dialog;

    private KProgressHUD(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and taps outside do not close it; only dismiss does.
        dialog.setCancelable(false);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        // 16 dp converted to pixels by hand, e.g. 32 px at density 2.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        content.setBackgroundColor(0xCC000000);
        content.addView(new ProgressBar(context));
        TextView label = new TextView(context);
        label.setText(R.string.str_loading);
        label.setTextColor(0xFFFFFFFF);
        content.addView(label);

        dialog.setContentView(content);
        // A transparent window background leaves only the dark panel visible, without the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Creates a HUD for the given activity context; it shows nothing until show().
     */
    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD show() {
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
