/*
 * Stand-in for Android-PickerView 4's com.bigkoo.pickerview.view.OptionsPickerView (not served by any registry):
 * an options picker laid over the decor view: a dimmed background, a top bar with cancel, title and submit, and
 * up to three linked wheels (level 2 follows level 1, level 3 follows levels 1 and 2). Submit reports the selected
 * indexes to the OnOptionsSelectListener and closes the picker. As in the library, the buttons carry the tags
 * "cancel" and "submit"; the wheels here carry "options1", "options2" and "options3".
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> implements View.OnClickListener {

    private static final String TAG_SUBMIT = "submit";
    private static final String TAG_CANCEL = "cancel";

    private final PickerOptions mPickerOptions;
    private final ViewGroup decorView;
    private final FrameLayout rootView;
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private final WheelView wvOption3;
    private final TextView btnSubmit;

    private List<T> mOptions1Items;
    private List<List<T>> mOptions2Items;
    private List<List<List<T>>> mOptions3Items;

    private boolean isShowing;

    public OptionsPickerView(PickerOptions pickerOptions) {
        mPickerOptions = pickerOptions;
        Context context = pickerOptions.context;
        decorView = pickerOptions.decorView != null ? pickerOptions.decorView
                : (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);

        rootView = new FrameLayout(context);
        rootView.setBackgroundColor(pickerOptions.outSideColor);
        rootView.setClickable(true);
        rootView.setOnClickListener(v -> {
            if (mPickerOptions.cancelable) {
                dismiss();
            }
        });

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(pickerOptions.bgColorWheel);
        panel.setClickable(true);
        rootView.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        RelativeLayout topBar = new RelativeLayout(context);
        topBar.setBackgroundColor(pickerOptions.bgColorTitle);
        panel.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        TextView btnCancel = button(context, pickerOptions.textContentCancel, pickerOptions.textColorCancel, TAG_CANCEL);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        topBar.addView(btnCancel, cancelParams);

        btnSubmit = button(context, pickerOptions.textContentConfirm, pickerOptions.textColorConfirm, TAG_SUBMIT);
        RelativeLayout.LayoutParams submitParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        submitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        topBar.addView(btnSubmit, submitParams);

        TextView tvTitle = new TextView(context);
        tvTitle.setText(pickerOptions.textContentTitle);
        tvTitle.setTextColor(pickerOptions.textColorTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeTitle);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        topBar.addView(tvTitle, titleParams);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        panel.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        wvOption1 = wheel(context, wheels, "options1");
        wvOption2 = wheel(context, wheels, "options2");
        wvOption3 = wheel(context, wheels, "options3");
        wvOption1.setOnItemSelectedListener(this::onOption1Selected);
        wvOption2.setOnItemSelectedListener(this::onOption2Selected);
    }

    private TextView button(Context context, String text, int color, String tag) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeSubmitCancel);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(context, 16), 0, dp(context, 16), 0);
        button.setTag(tag);
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    private WheelView wheel(Context context, LinearLayout parent, String tag) {
        WheelView wheel = new WheelView(context, mPickerOptions);
        wheel.setTag(tag);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static int dp(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Level 2 (and 3) lists are indexed by the selection above them; a null level hides its wheel. */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wvOption3.setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wvOption1.setItems(mOptions1Items);
        wvOption1.setCurrentItem(option1);
        fillOption2(option2);
        fillOption3(option3);
    }

    private void onOption1Selected(int index) {
        fillOption2(wvOption2.getCurrentItem());
        fillOption3(wvOption3.getCurrentItem());
    }

    private void onOption2Selected(int index) {
        fillOption3(wvOption3.getCurrentItem());
    }

    /** Keeps the wheel's index where the new list allows it, as the library does. */
    private void fillOption2(int select) {
        if (mOptions2Items == null) {
            return;
        }
        wvOption2.setItems(at(mOptions2Items, wvOption1.getCurrentItem()));
        wvOption2.setCurrentItem(select);
    }

    private void fillOption3(int select) {
        if (mOptions3Items == null) {
            return;
        }
        wvOption3.setItems(at(at(mOptions3Items, wvOption1.getCurrentItem()), wvOption2.getCurrentItem()));
        wvOption3.setCurrentItem(select);
    }

    private static <E> List<E> at(List<List<E>> lists, int index) {
        return lists == null || index < 0 || index >= lists.size() || lists.get(index) == null
                ? Collections.<E>emptyList() : lists.get(index);
    }

    /**
     * The picker is added at once with no entry animation, unlike the library, whose default
     * slides the panel in from the bottom.
     */
    public void show() {
        if (isShowing()) {
            return;
        }
        isShowing = true;
        decorView.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.requestFocus();
    }

    public boolean isShowing() {
        return rootView.getParent() != null || isShowing;
    }

    /**
     * The picker is removed at once and no dismiss listener is called, unlike the library, which
     * by default first plays a slide-out animation, removes the view when it ends and then
     * notifies its dismiss listener.
     */
    public void dismiss() {
        if (rootView.getParent() != null) {
            decorView.removeView(rootView);
        }
        isShowing = false;
    }

    /**
     * Cancel only dismisses here, unlike the library, which also calls the PickerOptions cancel
     * listener when one is set before dismissing.
     */
    @Override
    public void onClick(View v) {
        if (TAG_SUBMIT.equals(v.getTag())) {
            returnData(v);
        }
        dismiss();
    }

    private void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(),
                    wvOption2.getCurrentItem(), wvOption3.getCurrentItem(), clickView);
        }
    }

    /**
     * One column: five rows with the selected item in the middle between two dividers. Dragging moves the
     * selection a row per row height; a tap on a row selects it. Only the user's changes are reported.
     */
    public static class WheelView extends View {
        private static final int VISIBLE_ROWS = 5;

        interface OnItemSelectedListener {
            void onItemSelected(int index);
        }

        private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint paintDivider = new Paint();
        private final int itemHeight;
        private final int touchSlop;
        private List<?> items = Collections.emptyList();
        private int current;
        private OnItemSelectedListener listener;
        private float downY;
        private float lastY;
        private float dragOffset;
        private int downItem;

        WheelView(Context context, PickerOptions options) {
            super(context);
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                    context.getResources().getDisplayMetrics());
            paintCenter.setTextSize(textSize);
            paintCenter.setColor(options.textColorCenter);
            paintCenter.setTextAlign(Paint.Align.CENTER);
            paintOut.setTextSize(textSize);
            paintOut.setColor(options.textColorOut);
            paintOut.setTextAlign(Paint.Align.CENTER);
            paintDivider.setColor(options.dividerColor);
            itemHeight = Math.max(1, (int) (textSize * 2.4f));
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            setClickable(true);
        }

        void setOnItemSelectedListener(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        void setItems(List<?> items) {
            this.items = items == null ? Collections.emptyList() : items;
            setCurrentItem(current);
        }

        /** Sets the selection within the items; like the library's, it does not report to the listener. */
        public void setCurrentItem(int index) {
            current = Math.max(0, Math.min(index, items.size() - 1));
            invalidate();
        }

        public int getCurrentItem() {
            return current;
        }

        public int getItemsCount() {
            return items.size();
        }

        /**
         * A null item shows as "null" here and Integers print plainly, unlike the library's wheel,
         * which shows an empty text for null and pads Integers 0 to 9 to two digits.
         */
        public String getItemText(int index) {
            Object item = items.get(index);
            return item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int centerTop = itemHeight * (VISIBLE_ROWS / 2);
            canvas.drawLine(0, centerTop, getWidth(), centerTop, paintDivider);
            canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, paintDivider);
            for (int row = 0; row < VISIBLE_ROWS; row++) {
                int index = current + row - VISIBLE_ROWS / 2;
                if (index < 0 || index >= items.size()) {
                    continue;
                }
                Paint paint = index == current ? paintCenter : paintOut;
                float baseline = row * itemHeight + dragOffset + (itemHeight - paint.ascent() - paint.descent()) / 2;
                canvas.drawText(getItemText(index), getWidth() / 2f, baseline, paint);
            }
        }

        /**
         * A drag moves the selection row by row and stops where the finger lifts, unlike the
         * library's wheel, which also flings with inertia and settles on a row with a scroll
         * animation.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = lastY = event.getY();
                    downItem = current;
                    dragOffset = 0;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    dragOffset += event.getY() - lastY;
                    lastY = event.getY();
                    while (dragOffset >= itemHeight && current > 0) {
                        current--;
                        dragOffset -= itemHeight;
                    }
                    while (dragOffset <= -itemHeight && current < items.size() - 1) {
                        current++;
                        dragOffset += itemHeight;
                    }
                    dragOffset = Math.max(-itemHeight, Math.min(itemHeight, dragOffset));
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(event.getY() - downY) < touchSlop) {
                        int row = (int) Math.floor(event.getY() / itemHeight);
                        setCurrentItem(current + row - VISIBLE_ROWS / 2);
                    }
                    dragOffset = 0;
                    invalidate();
                    if (current != downItem && listener != null) {
                        listener.onItemSelected(current);
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
