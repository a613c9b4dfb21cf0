/*
 * Draws a vertical column of index labels and turns touches on it into label selections. Each
 * label takes a fixed row of twentyDp pixels, and the column is centred vertically. onDraw and
 * dispatchTouchEvent compute the same offset, so a touched row matches the drawn label. During a
 * press, choose holds the selected row, which onDraw highlights, while the listener and the
 * optional TextView are told of each new label; releasing clears it. setCharacters swaps the label
 * set used by both drawing and touch mapping.
 */
package com.fendabex.passengercab.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.utils.DisplayUtils;

/**
 * description：索引条（A-Z）
 */
public class QuickLocationBar extends View {

    /**
     * Default labels; the row count for drawing and hit testing is always taken from this array's
     * length.
     */
    private String[] characters = {"#", "A", "B", "C", "D", "E", "F", "G", "H",
            "J", "K", "L", "M", "N", "P", "Q", "R",
            "S", "T", "W", "X", "Y", "Z"};
    /**
     * Index of the highlighted row, or -1 when nothing is pressed.
     */
    private int choose = -1;// 选中
    private Paint paint = new Paint();

    private TextView mTextDialog;

    private OnTouchLetterChangedListener mOnTouchLetterChangedListener;

    private int twentyDp;

    private int textSize;

    public QuickLocationBar(Context context) {
        super(context);
        init(context);
    }

    public QuickLocationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QuickLocationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Row height in pixels, derived from 18dp.
        twentyDp = DisplayUtils.dip2px(context, 18.0F);
        textSize = DisplayUtils.sp2px(14.0F);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldChoose = choose;
        // Maps the touch to a row of the fixed-height letter column, centred as in onDraw. For
        // example, height 1000, 23 rows of 40px and y 100 give floor((100 - 40) / 40) = 1, which is "A".
        int offset = (getHeight() - twentyDp * characters.length) / 2;
        // A touch above or below the column gives a negative index or one past the end, which the
        // range check below ignores.
        int c = (int) Math.floor((y - offset) / twentyDp);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reacts only when the finger enters a different valid row, so moving within one
                // row does not repeat callbacks or redraws.
                if (oldChoose != c && c >= 0 && c < characters.length) {
                    OnTouchLetterChangedListener listener = mOnTouchLetterChangedListener;
                    if (listener != null) {
                        listener.onTouchLetterChanged(characters[c]);
                    }
                    if (mTextDialog != null) {
                        // 选中
                        mTextDialog.setText(characters[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }

                    choose = c;
                    invalidate();
                }

                break;

            case MotionEvent.ACTION_UP:
                // Release clears the highlight and hides the preview TextView.
                choose = -1;
                setBackgroundColor(0x00000000);
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
        // Returning true for every action claims the whole gesture, so the following moves and the
        // final up reach this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();// 获取对应宽度
        int height = getHeight();// 获取对应高度
        int singleHeight = twentyDp;// 获取每一个字母的高度
        canvas.save();
        // Uses the same vertical centring as the touch mapping, so drawn rows line up with hit
        // rows.
        canvas.translate(0, (height - singleHeight * characters.length) / 2);
        for (int i = 0; i < characters.length; i++) {
            // Paint settings are reapplied for every row because the reset at the end of the loop
            // clears them, including the fake-bold flag set for the selected row.
            paint.setColor(getResources().getColor(R.color.common_text_gray_color));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(textSize);
            // 选中效果
            if (i == choose) {
                paint.setColor(getResources().getColor(R.color.colorAccent));
                paint.setFakeBoldText(true);
            }

            // Centres each label horizontally; for example, width 100 and text 20px wide give x =
            // 40.
            float x = width / 2 - paint.measureText(characters[i]) / 2;
            // The baseline sits at the bottom of row i, so after the translation row 0 spans 0 to
            // singleHeight.
            float y = singleHeight * i + singleHeight;

            canvas.drawText(characters[i], x, y, paint);

            paint.reset();
        }
        canvas.restore();
    }

    public void setCharacters(String[] characters) {
        // The next draw and the next touch both read the new array length.
        this.characters = characters;
        invalidate();
    }

    public void setOnTouchLitterChangedListener(OnTouchLetterChangedListener mOnTouchLetterChangedListener) {
        this.mOnTouchLetterChangedListener = mOnTouchLetterChangedListener;
    }

    public interface OnTouchLetterChangedListener {

        /**
         * Receives the label under the finger each time the selected row changes.
         */
        void onTouchLetterChanged(String character);
    }

    /**
     * Optional view that previews the selected label during a touch and is hidden on release.
     */
    public void setTextDialog(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

}
