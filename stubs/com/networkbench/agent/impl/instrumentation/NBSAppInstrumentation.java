/*
 * Stand-in for the Tingyun NBS agent's com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation
 * (not served by any registry): the Application start-up timing hooks the agent's plugin places
 * around attachBaseContext and onCreate. Nothing is timed here, so each hook does nothing.
 */
package com.networkbench.agent.impl.instrumentation;

import android.content.Context;

public class NBSAppInstrumentation {

    public static void attachBaseContextBeginIns(Context base) {
    }

    public static void attachBaseContextEndIns() {
    }

    public static void applicationCreateBeginIns() {
    }

    public static void applicationCreateEndIns() {
    }
}
