/*
 * Stand-in for SmartRefreshLayout 1.0.5's com.scwang.smartrefresh.layout.constant.RefreshState (not served by
 * any registry). Same states as the served 2.0.5 kernel's RefreshState, which the stand-in layout maps by name.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh, PullUpToLoad,
    PullDownCanceled, PullUpCanceled,
    ReleaseToRefresh, ReleaseToLoad,
    ReleaseToTwoLevel, TwoLevelReleased,
    RefreshReleased, LoadReleased,
    Refreshing, Loading, TwoLevel,
    RefreshFinish, LoadFinish, TwoLevelFinish
}
