/*
 * Caches a single static Toast per application context, so repeated calls rewrite its text and
 * short duration instead of stacking new toasts; callers still call show().
 */
package com.fendabex.passengercab.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast帮助类，保持单一实例，解决Toast重复显示的问题
 */
public class SingleToast {

	private static Toast toast;
	private static Context lastContext;

	public static Toast makeToast(Context context, String text) {
		Context appContext = context.getApplicationContext();
		// Comparing application contexts, not the caller's context, lets any Activity reuse the
		// cached Toast.
		if (lastContext == appContext) {
			toast.setText(text);
			toast.setDuration(Toast.LENGTH_SHORT);
		} else {
			lastContext = appContext;
			toast = Toast.makeText(lastContext, text, Toast.LENGTH_SHORT);
		}
		return toast;
	}

}
