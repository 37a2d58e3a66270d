package com.rennotix.autochesstools.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 刘海屏适配
 */
public class ScreenAdapterUtil {

    /**
     * Whether the screen has a display cutout (notch). Known only once the activity's window is
     * attached; before that, and below Android P, this gives false.
     */
    public static boolean hasNotchScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        return false;
    }
}
