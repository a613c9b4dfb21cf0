/*
 * Opens the system location-source settings screen when a dialog button is clicked, starting it
 * for a result with request code 0 from the activity passed to the constructor.
 */
package com.fendabex.passengercab.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
    final Activity context;
    LocationSettingsClickListener(Activity activity) {
        context = activity;
    }
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(
                android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivityForResult(i, 0);
    }
}
