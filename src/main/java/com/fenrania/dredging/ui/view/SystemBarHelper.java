/*
 * Static helpers that detect an on-screen navigation bar and hide or restore it through system UI
 * visibility flags, either on an Activity's window or on a single View.
 */
package com.fenrania.dredging.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public class SystemBarHelper {
    /**
     * 判断是否有虚拟按键
     */
    public static boolean hasNavigationBar(Context context) {
        boolean ret = false;
        try {
            boolean hasMenuKey = true;
            boolean hasBackKey = true;
            // Before Ice Cream Sandwich, both keys stay assumed present, so the result is false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                ViewConfiguration vc = ViewConfiguration.get(context);
                hasMenuKey = vc.hasPermanentMenuKey();
                hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            }
            // A navigation bar is assumed only when neither a permanent menu key nor a back key is
            // reported; an exception also leaves the result false.
            ret = !(hasMenuKey || hasBackKey);
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * activity隐藏虚拟按键
     */
    public static void hideNavigation(final Activity context) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            int uiOptions;
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // This hides the status and navigation bars and lays content out behind them; the
            // window attributes also get the immersive hide-navigation flags.
            context.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            context.getWindow().setAttributes(lp);
        }
    }

    /**
     * view隐藏虚拟按键
     */
    public static void hideNavigation(final View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            int uiOptions;
            // Same as the Activity version but without SYSTEM_UI_FLAG_FULLSCREEN, so the status
            // bar stays visible, and the window attributes are left unchanged.
            uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 显示虚拟按键
     */
    public static void showNavigation(final View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears every flag that hideNavigation set,
            // layout flags included.
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
