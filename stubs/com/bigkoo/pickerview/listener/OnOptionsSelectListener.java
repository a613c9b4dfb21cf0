/*
 * Stand-in for Android-PickerView 4's com.bigkoo.pickerview.listener.OnOptionsSelectListener (not served by any
 * registry): called on submit with the selected index of each level.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
