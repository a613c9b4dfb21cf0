/*
 * Shows a fixed array of objects as wheel items: the item count is the array length, and each
 * item's text is the element itself when it is a CharSequence, otherwise its toString().
 */
package com.fendabex.passengercab.ui.view.weelview.adapter;

import android.content.Context;

/**
 * Array wheel adapter.
 */
public class ArrayWheelAdapter<T> extends AbstractTextWheelAdapter {

    // items
    private T items[];

    /**
     * Constructor
     * @param context the current context
     * @param items the items
     */
    public ArrayWheelAdapter(Context context, T items[]) {
        super(context);

        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0..length-1 return null instead of throwing.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }
}
