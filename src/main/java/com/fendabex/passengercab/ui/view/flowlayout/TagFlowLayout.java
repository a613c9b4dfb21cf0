package com.fendabex.passengercab.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;

/**
 * A FlowLayout whose tags come from a FlowLayoutAdapter. A tap selects a tag (one at a time: the
 * tag selected before is released) and a tap on the selected tag releases it; the adapter hears
 * both through onSelected/onUnselected. The selection lives in the adapter's selected positions,
 * so it survives notifyDataChanged, which rebuilds the tags.
 */
public class TagFlowLayout extends FlowLayout implements FlowLayoutAdapter.OnDataChangedListener {

    private FlowLayoutAdapter adapter;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FlowLayoutAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        adapter.getSelectedPositions().clear();
        addTags(true);
    }

    public FlowLayoutAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onChanged() {
        addTags(false);
    }

    @SuppressWarnings("unchecked")
    private void addTags(boolean first) {
        removeAllViews();
        HashSet<Integer> selected = adapter.getSelectedPositions();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            View tag = adapter.getView(this, i, item);
            if (first && adapter.isEnabled(i, item)) {
                // the adapter asks for this tag to start selected
                selected.add(i);
            }
            final int position = i;
            tag.setSelected(selected.contains(position));
            tag.setOnClickListener(v -> onTagClick(position, v));
            addView(tag);
            if (first && selected.contains(position)) {
                adapter.onSelected(position, tag);
            }
        }
    }

    private void onTagClick(int position, View tag) {
        HashSet<Integer> selected = adapter.getSelectedPositions();
        if (selected.contains(position)) {
            selected.remove(position);
            tag.setSelected(false);
            adapter.onUnselected(position, tag);
            return;
        }
        for (Integer old : new HashSet<>(selected)) {
            selected.remove(old);
            View oldTag = old < getChildCount() ? getChildAt(old) : null;
            if (oldTag != null) {
                oldTag.setSelected(false);
                adapter.onUnselected(old, oldTag);
            }
        }
        selected.add(position);
        tag.setSelected(true);
        adapter.onSelected(position, tag);
    }
}
