/*
 * Sends a request to any server path with a map of parameters and turns the raw reply into
 * whatever type the callback declares, using Gson. This needs a callback whose class directly
 * extends a parameterised type, because the result type is read at runtime from the first type
 * argument of that superclass.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ResultEntity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONObject;

@NBSInstrumented
public class GenericRequest extends BaseRequest {


    /**
     * Appended to the server URL as is, so the path must carry its own leading slash.
     */
    String path;
    Map<String, Object> params;
    Callback callback;

    public GenericRequest(String path, Map params, Callback callback) {
        super(callback);
        this.params = params;
        this.path = path;
        this.callback = callback;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {

        // The result type is taken from the callback's generic superclass
        ParameterizedType type =(ParameterizedType)callback.getClass().getGenericSuperclass();
        // For a callback class declared as extending SomeCallback<Foo>, type1 is Foo. If the
        // superclass is not parameterised, the cast above throws ClassCastException.
        Type type1=type.getActualTypeArguments()[0];
        Gson gson = new Gson();
        // Gson parses lastResponse, not the jsonObject argument. The result is cast to
        // ResultEntity, so type1 must be ResultEntity or a subtype of it.
        response = (ResultEntity) NBSGsonInstrumentation.fromJson(gson, lastResponse, type1);

    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl() + path;
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        if (params != null) {
            // Each map entry becomes a top-level key, and a null map gives an empty object.
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                jsonObject.put(entry.getKey(), entry.getValue());
            }
        }
        return jsonObject;
    }
}
