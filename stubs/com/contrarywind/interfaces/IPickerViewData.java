/*
 * Stand-in for Android-PickerView 4's com.contrarywind.interfaces.IPickerViewData (wheelview 4.x, not served by
 * any registry): an item that gives the picker its own text; other items show toString().
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
