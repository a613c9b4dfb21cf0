package com.fendabex.passengercab.resources;

import com.fendabex.passengercab.R;

/**
 * Attribute arrays of the app's own views, in the order their readers index them.
 */
public class StyleableAttrs {
    public static final int[] DiffuseView = R.styleable.DiffuseView;
}
