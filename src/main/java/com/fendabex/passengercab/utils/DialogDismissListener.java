/*
 * Closes the clicked dialog on any button press, ignoring which button fired.
 */
package com.fendabex.passengercab.utils;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
