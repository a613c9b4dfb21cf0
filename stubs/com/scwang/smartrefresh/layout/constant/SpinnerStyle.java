/*
 * Stand-in for SmartRefreshLayout 1.0.5's com.scwang.smartrefresh.layout.constant.SpinnerStyle (not served by
 * any registry). The order matches the served 2.0.5 kernel's SpinnerStyle.values, which the stand-in layout uses.
 */
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, Scale, FixedBehind, FixedFront, MatchLayout
}
