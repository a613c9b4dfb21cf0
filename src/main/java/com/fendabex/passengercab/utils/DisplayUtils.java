package com.fendabex.passengercab.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtils {
    private static final String TAG = "i";

    /**
     * Uses system-wide metrics, not a Context. Adding 0.5 rounds positive values: 10 dp at density
     * 2.75 gives 27.5 + 0.5, so 28 px.
     */
    public static int dp2px(float dp)
    {
        return (int)(dp * getDensity() + 0.5D);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static float getDensity() {
        return getDisplayMetrics().density;
    }

    private static float getScaledDensity() {
        return getDisplayMetrics().scaledDensity;
    }

    /** 获得屏幕宽度 */
    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    /**
     * Same rounding as dp2px, but scaledDensity also follows the user's font size.
     */
    public static int sp2px(float sp)
    {
        return (int)(sp * getScaledDensity() + 0.5D);
    }

}
