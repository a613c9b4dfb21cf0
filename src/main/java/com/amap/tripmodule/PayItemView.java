/*
 * Inflates a payment-option row into this LinearLayout and fills its label, radio button and icon
 * from XML attributes. It then exposes the radio button's checked state as the view's own.
 */
package com.amap.tripmodule;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendabex.passengercab.R;

public class PayItemView extends LinearLayout {

    private TextView mTvPayType;
    private RadioButton mRbWallet;
    private ImageView mIvPayType;
    private boolean mChecked;

    public PayItemView(Context context) {
        this(context, null);
    }

    public PayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater li = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated children directly to this view.
        View rootView = li.inflate(R.layout.widget_bottom_please_pay_item, this);

        // The one-argument constructor passes null attrs, so every read below falls back to its
        // default: no label, unchecked, the app icon.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PayItemView);
        String payText = typedArray.getString(R.styleable.PayItemView_pay_text);
        mTvPayType = rootView.findViewById(R.id.tv_pay_type);
        mTvPayType.setText(payText);
        mRbWallet = rootView.findViewById(R.id.rb_wallet);
        boolean isChecked = typedArray.getBoolean(R.styleable.PayItemView_is_checked, false);
        mRbWallet.setChecked(isChecked);
        mIvPayType = rootView.findViewById(R.id.iv_pay_type);
        // Without pay_icon the row shows the app icon.
        int imageResID = typedArray.getResourceId(R.styleable.PayItemView_pay_icon, R.drawable.appicon);
        mIvPayType.setImageResource(imageResID);

        // Recycling happens only after all three attributes are read, because the array cannot be
        // used afterwards.
        typedArray.recycle();
    }

    public boolean isChecked() {
        // The value comes from the radio button rather than mChecked, so user taps are reflected.
        return mRbWallet.isChecked();
    }

    public void setChecked(boolean checked) {
        // This only mirrors values passed here and is not updated by taps.
        mChecked = checked;
        mRbWallet.setChecked(mChecked);
    }
}
