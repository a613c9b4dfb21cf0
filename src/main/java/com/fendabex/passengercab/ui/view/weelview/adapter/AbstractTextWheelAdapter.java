package com.fendabex.passengercab.ui.view.weelview.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract Wheel adapter.
 */
public abstract class AbstractTextWheelAdapter extends ObservableWheelAdapter {
    protected Context context;

    protected LayoutInflater inflater;

    protected int itemResId;

    protected int emptyResId;

    protected int textViewId;

    /**
     * Applied only to views built as bare TextViews, that is TEXT_VIEW_ITEM_RESOURCE items and
     * empty views.
     */
    private int textColor = 0xFF585858;

    /**
     * In sp, because configureTextView passes it to TextView.setTextSize, which treats a bare
     * number as scaled pixels.
     */
    private int textSize = 18;

    /**
     * Constructor
     *
     * @param context the current context
     */
    protected AbstractTextWheelAdapter(Context context) {
        // Defaults to a bare TextView item with no inner view ID, so the created TextView itself
        // shows the text.
        this(context, TEXT_VIEW_ITEM_RESOURCE, 0);
    }

    /**
     * Constructor
     *
     * @param context the current context
     * @param itemResId resource ID for a layout file containing a TextView to use when instantiating items views
     */
    protected AbstractTextWheelAdapter(Context context, int itemResId) {
        this(context, itemResId, 0);
    }

    /**
     * Constructor
     *
     * @param context the current context
     * @param itemResId resource ID for a layout file containing a TextView to use when instantiating items views
     * @param textViewId identifier of a TextView to use
     */
    protected AbstractTextWheelAdapter(Context context, int itemResId, int textViewId) {
        this.context = context;
        this.itemResId = itemResId;
        this.textViewId = textViewId;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Creates a view from resource
     *
     * @param resourceId the layout resource to create from
     * @param parent the parent view
     * @return created view
     */
    private View createItemView(int resourceId, ViewGroup parent) {
        // -1 and 0 are sentinels: -1 builds a bare TextView and 0 builds nothing. Any other ID is
        // inflated unattached, with parent used only for layout params.
        switch (resourceId) {
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);

            case NO_RESOURCE:
                return null;

            default:
                return inflater.inflate(resourceId, parent, false);
        }
    }

    /**
     * Returns text view from a view
     *
     * @param view the parent view for a text view
     * @param textViewId the identity for a text view
     * @return the text view
     */
    private TextView findTextView(View view, int textViewId) {
        // With textViewId 0, the item view must itself be a TextView, otherwise null is returned.
        // A non-TextView found under a real ID turns the cast failure into IllegalStateException.
        try {
            // If no text view id was passed and this item view is an instance of TextView
            if (textViewId == 0 && view instanceof TextView) {
                return (TextView) view;
            }

            // If no text view id was passed
            if (textViewId == 0) {
                return null;
            }

            // Otherwise, trying to find a text view with the textViewId identity
            return (TextView) view.findViewById(textViewId);
        } catch (ClassCastException e) {
            Log.e("AbstractWheelAdapter", "You must supply a resource ID for a TextView");
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Out-of-range positions yield null rather than throwing, so callers must handle a missing
        // view.
        if ((position < 0) || (position >= getItemCount())) {
            return null;
        }

        // convertView is reused as is, so it must come from the same item resource for
        // findTextView to succeed.
        View view = convertView;
        if (view == null) {
            view = createItemView(itemResId, parent);
        }

        TextView textView = findTextView(view, textViewId);
        if (textView != null) {
            textView.setPadding(10, 10, 10, 10);
            CharSequence text = getItemText(position);
            // Null text is shown as empty, so a recycled view does not keep the previous item's
            // text.
            if (text == null) {
                text = "";
            }
            textView.setText(text);

            // Styling goes only to adapter-built TextViews; inflated layouts keep their XML
            // styling.
            if (itemResId == TEXT_VIEW_ITEM_RESOURCE) {
                configureTextView(textView);
            }
        }

        return view;
    }

    @Override
    public View getEmptyView(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // emptyResId stays 0 (NO_RESOURCE) unless a subclass sets it, and then no view is
            // created here.
            view = createItemView(emptyResId, parent);
        }
        if (emptyResId == TEXT_VIEW_ITEM_RESOURCE && view instanceof TextView) {
            configureTextView((TextView) view);
        }

        return view;
    }

    /**
     * Obtains the text for the item
     * @param index the item index
     * @return the text for the item
     */
    protected abstract CharSequence getItemText(int index);

    /**
     * resource Identifier for a TextView used to display the
     * text of the item in the wheel.
     * The default value is <code>TEXT_VIEW_ITEM_RESOURCE</code>
     */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;

    /**
     * Zero resource identifier. If used as item resource, no view is created.
     */
    public static final int NO_RESOURCE = 0;

    /**
     * Affects only views configured after the call. Views already bound keep their size until
     * rebound.
     */
    public void setTextSize(int size){
        textSize = size;
    }
    /**
     * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
     * @param view the text view to be configured
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(textSize);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setLines(1);
    }
}
