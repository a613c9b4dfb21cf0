/*
 * Base for wheel adapters that keeps the list of data-set observers and returns no empty view
 * unless a subclass overrides getEmptyView.
 */
package com.fendabex.passengercab.ui.view.weelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * Observable adapter
 */
public abstract class ObservableWheelAdapter implements WheelViewAdapter {
    // Observers list
    private List<DataSetObserver> observers;

    @Override
    public View getEmptyView(View convertView, android.view.ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The list is created on the first registration, so unregistering before any registration
        // does nothing.
        if (observers == null) {
            observers = new LinkedList<DataSetObserver>();
        }
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }
}
