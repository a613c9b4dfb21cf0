/*
 * Declares a listener with one method for confirming and one for cancelling.
 */
package com.fendabex.passengercab.permission;

public interface RationaleCallback {
    void onConfirm();
    void onCancel();
}
