/*
 * Abstract adapter that supplies a FlowLayout with an item count, items and one view per item. It
 * also keeps the set of selected positions for the layout. notifyDataChanged() forwards to the
 * listener that the layout registers, if one is set.
 */
package com.fendabex.passengercab.ui.view.flowlayout;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class FlowLayoutAdapter<T> {
    private List<T> datas;

    protected FlowLayoutAdapter(List<T> datas) {
        this.datas = datas;
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * The adapter never changes this set itself; code in the same package reaches it through
     * getSelectedPositions().
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    HashSet<Integer> getSelectedPositions(){
        return selectedPositions;
    }
    public void onSelected(int position, View view) {
        Log.d("flowlayout", "onSelected " + position);
    }

    /**
     * Returns false for every item unless a subclass overrides it.
     */
    public boolean isEnabled(int position, T t) {
        return false;
    }
    public void onUnselected(int position, View view) {
        Log.d("flowlayout", "unSelected " + position);
    }

    public int getCount() {
        // A null list counts as empty, but getItem() would still fail on it.
        return datas == null ? 0 : datas.size();
    }

    private OnDataChangedListener listener;

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void notifyDataChanged() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    interface OnDataChangedListener {
        void onChanged();
    }


}
