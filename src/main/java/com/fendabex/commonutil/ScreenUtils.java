/*
 * Converts density-independent sizes to pixels and reads screen width, height and density, either
 * from a given Context or from the system-wide display metrics.
 */
package com.fendabex.commonutil;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ScreenUtils
{

	private static final String TAG = "a";

	/**
	 * dp转px
	 */
	public static int dpToPx(float dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
		// density 2.75 gives 27.5 + 0.5 = 28.
		return (int) (dp * getDensity() + 0.5);
	}


	public static int dpToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	public static DisplayMetrics getDisplayMetrics() {
		return Resources.getSystem().getDisplayMetrics();
	}

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

	private static float getDensity() {
		return getDisplayMetrics().density;
	}

}
