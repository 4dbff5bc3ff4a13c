package com.drarilia.chuangye.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Screen measures: dp to pixels and the display width.
 */
public class PhoneUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Same as dip2px(Context, float), with the system's display density.
     */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
