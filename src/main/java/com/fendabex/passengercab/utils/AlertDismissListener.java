/*
 * Dismisses the dialog whose button was clicked, whichever button it was.
 */
package com.fendabex.passengercab.utils;

import android.content.DialogInterface;

final class AlertDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
