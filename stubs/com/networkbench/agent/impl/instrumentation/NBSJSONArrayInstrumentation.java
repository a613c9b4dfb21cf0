/*
 * Stand-in for the Tingyun NBS agent's com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation
 * (not served by any registry): init parses with new org.json.JSONArray.
 */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public class NBSJSONArrayInstrumentation {

    public static JSONArray init(String json) throws JSONException {
        return new JSONArray(json);
    }
}
