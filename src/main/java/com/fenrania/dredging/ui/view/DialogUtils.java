/*
 * Null-checked show and dismiss for a KProgressHUD that test isShowing first, so repeated calls
 * neither re-show a visible HUD nor dismiss a hidden one.
 */
package com.fenrania.dredging.ui.view;

import com.fenrania.dredging.ui.view.kprogresshud.KProgressHUD;

public class DialogUtils {
    public static void showDialog(KProgressHUD kProgressHUD) {
        if (kProgressHUD != null) {
            if (!kProgressHUD.isShowing()) {
                kProgressHUD.show();
            }
        }
    }

    public static void dismissDialog(KProgressHUD kProgressHUD) {
        if (kProgressHUD != null) {
            if (kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
        }
    }
}
