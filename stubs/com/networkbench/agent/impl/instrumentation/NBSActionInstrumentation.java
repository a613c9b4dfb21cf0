/*
 * Stand-in for the Tingyun NBS agent's com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
 * (not served by any registry): the click, item-click and page-selected trace hooks the agent's
 * plugin wraps around listener bodies. Nothing is traced here, so each hook does nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public class NBSActionInstrumentation {

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }

    public static void onItemClickEnter(View view, int position, Object listener) {
    }

    public static void onItemClickExit() {
    }

    public static void onPageSelectedEnter(int position, Object listener) {
    }

    public static void onPageSelectedExit() {
    }
}
