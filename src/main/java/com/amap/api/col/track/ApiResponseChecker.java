/*
 * Validates a JSON response body and turns a server error code into an AmapException. It accepts
 * either an errcode/errmsg pair or a status/infocode/info triple. A body that fails to parse
 * becomes a protocol AmapException.
 */
package com.amap.api.col.track;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response错误检查.
 */
@NBSInstrumented
public class ApiResponseChecker {

    /**
     * Both 0 and 10000 pass; any other code, for example 20001, is thrown with the given message.
     */
    protected static void checkErrorCode(int code, String erroInfo) throws AmapException {
        if ((code != 0) && (code != 10000))  //0和10000表示成功
            throw new AmapException(code, erroInfo);
    }

    public static void checkResponse(String response, String session) throws AmapException {
        try {
            JSONObject jso = NBSJSONObjectInstrumentation.init(response);
            if ((jso != null && jso.has("errcode"))) {
                checkErrorCode(jso.getInt("errcode"), jso.getString("errmsg"));
            } else if ((jso != null) && (jso.has("status") && (jso.has("infocode")))) {
                int code = jso.getInt("infocode");
                String status = jso.getString("status");
                if ("1".equals(status)) {  //status为1表示成功
                    return;
                }
                String info = jso.getString("info");
                // A status other than "1" or "0" falls through without throwing.
                if ("0".equals(status)) {
                    checkErrorCode(code, info);
                }
            }
        } catch (JSONException e) {
            throw new AmapException("\u534f\u8bae\u89e3\u6790\u9519\u8bef - ProtocolException");
        }
    }
}
