/*
 * Stand-in for the Tingyun NBS agent's com.networkbench.agent.impl.instrumentation.NBSInstrumentation
 * (not served by any registry): openConnection hands back the connection url.openConnection()
 * made, unwrapped (the agent would wrap it to time the request).
 */
package com.networkbench.agent.impl.instrumentation;

import java.net.URLConnection;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
