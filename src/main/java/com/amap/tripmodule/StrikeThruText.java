/*
 * Draws its text with a strike-through line from construction onward.
 */
package com.amap.tripmodule;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class StrikeThruText extends AppCompatTextView {

    /**
     * Both shorter constructors chain to the three-argument one, so every creation path sets the
     * flag.
     */
    public StrikeThruText(Context context) {
        this(context, null);
    }

    public StrikeThruText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrikeThruText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Add strike-through while keeping the existing paint flags.
        this.getPaint().setFlags(this.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线
    }
}
