/*
 * Holds the fill colour, border colour, radius and count used to draw ripples. Setters return
 * this, so options can be chained in one expression; defaults are green fill, a fixed border
 * colour, radius 12 and six ripples.
 */
package com.amap.pickupspot;

import android.graphics.Color;

public class RippleStyle {
    private int color = Color.GREEN;
    private int borderColor = Color.parseColor("#3EB70E");
    private float rippleRadius = 12;
    private int rippleCount = 6;

    public int getColor() {
        return color;
    }

    /**
     * Stored as given, with no range check.
     */
    public RippleStyle setRippleRadius(float rippleRadius) {
        this.rippleRadius = rippleRadius;
        return this;
    }

    /**
     * 设置波纹内部颜色
     */
    public RippleStyle setColor(int color) {
        this.color = color;
        return this;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * 设置波纹边界颜色
     */
    public RippleStyle setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        return this;
    }

    public float getRippleRadius() {
        return rippleRadius;
    }

    /**
     * 设置波纹数量，数量越少动画越流畅
     */
    public RippleStyle setRippleCount(int rippleCount) {
        // Any int is accepted, including zero or negative values.
        this.rippleCount = rippleCount;
        return this;
    }

    public int getRippleCount() {
        return rippleCount;
    }
}
