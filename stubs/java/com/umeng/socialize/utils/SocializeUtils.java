// Stand-in for the share and sign-in SDK (com.umeng.socialize, not served by Maven Central; the service is not rebuilt):
// show or close a progress dialog without failing on a closed window.
package com.umeng.socialize.utils;

import android.app.Dialog;
import android.util.Log;
import android.view.WindowManager;

public class SocializeUtils {

    public static void safeShowDialog(Dialog dialog) {
        if (dialog == null || dialog.isShowing()) return;
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException e) {
            Log.w("SocializeUtils", "window gone, dialog not shown", e);
        }
    }

    public static void safeCloseDialog(Dialog dialog) {
        if (dialog == null || !dialog.isShowing()) return;
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            Log.w("SocializeUtils", "dialog already detached", e);
        }
    }
}
