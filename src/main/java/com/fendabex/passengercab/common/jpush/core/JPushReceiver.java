/*
 * Receives push broadcasts, logs their extras, and turns each one into a PushBundle that goes to
 * PushDispatcher with a route and a type chosen by the intent action. A custom message carries its
 * JSON in the message extra. It is dispatched under the push-message route with the bundle's
 * content type. For a notification that is received or opened, the extra field holds JSON whose
 * "messageBody" string is parsed as JSON in turn; it is dispatched under the action itself with
 * the extra's "type". Any other action is forwarded unparsed with type "-1". Each dispatch wraps
 * its bundle in a new PushCallback.
 */
package com.fendabex.passengercab.common.jpush.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fendabex.passengercab.common.jpush.dispatch.PushBundle;
import com.fendabex.passengercab.common.jpush.dispatch.PushDispatcher;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Builds a debug string with one "\nkey:..., value:..." line per bundle entry, reading each
     * value with the getter that matches its known type. The extra entry instead gives one line
     * per top-level key of its JSON, so {"type":"3","a":1} produces two lines.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            switch (key) {
                case "cn.jpush.android.NOTIFICATION_ID":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
                    break;
                case "cn.jpush.android.CONNECTION_CHANGE":
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
                    break;
                case "cn.jpush.android.EXTRA":
                    // A missing or empty extra only logs a note and moves on to the next key,
                    // appending nothing.
                    if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                        Log.i(TAG, "This message has no Extra data");
                        continue;
                    }
                    try {
                        JSONObject json = NBSJSONObjectInstrumentation.init(bundle.getString("cn.jpush.android.EXTRA"));

                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next();
                            sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.optString(myKey)).append("]");
                        }
                    } catch (JSONException e) {
                        // Malformed extra JSON is only logged; lines already appended for earlier
                        // keys stay, and the loop continues with the next key.
                        Log.e(TAG, "Get message extra JSON error!");
                    }
                    break;
                default:
                    // getString returns null for a value that is not a String, so such entries
                    // print as "null".
                    sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
                    break;
            }

        }
        return sb.toString();
    }

    /*
     * (非 Javadoc)
     *
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // A broadcast without extras is dropped before any logging or dispatch.
        if (bundle == null) {
            return;
        }
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: "
                + printBundle(bundle));
        final String action = intent.getAction();
        if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
            try {
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                // An empty message is dropped. A message that is not valid JSON throws, is only
                // printed by the catch below, and nothing is dispatched.
                if (message == null || message.length() == 0) {
                    return;
                }
                JSONObject json = NBSJSONObjectInstrumentation.init(message);
                Log.d("Jpush", json instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) json) : json.toString());
                String contentType = bundle.getString("cn.jpush.android.CONTENT_TYPE");
                // The PushBundle keeps the raw extras, and setData attaches the parsed JSON, so
                // handlers get both.
                PushBundle pushBundle = new PushBundle(bundle);
                pushBundle.setData(json);
                PushDispatcher.dispatch("com.fendabex.passengercab.push_message", contentType, new PushCallback(pushBundle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action) || "cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
            try {
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                if (TextUtils.isEmpty(extra)) {
                    return;
                }
                JSONObject extraJson = NBSJSONObjectInstrumentation.init(extra);
                // optString returns "" for a missing key, so content is never null here, and an
                // extra without messageBody stops at the length check.
                String type = extraJson.optString("type");
                String content = extraJson.optString("messageBody");
                if (content == null || content.length() == 0) {
                    return;
                }
                // messageBody holds JSON text nested inside a string, so it needs this second
                // parse; if it is not valid JSON, the catch prints it and nothing is dispatched.
                JSONObject bodyJson = NBSJSONObjectInstrumentation.init(content);
                Log.d("Jpush", bodyJson instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) bodyJson) : bodyJson.toString());
                PushBundle notificationBundle = new PushBundle(bundle);
                notificationBundle.setData(bodyJson);
                // Using the action as the route lets received and opened notifications reach
                // different handlers.
                PushDispatcher.dispatch(action, type, new PushCallback(notificationBundle));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            PushBundle otherBundle = new PushBundle(bundle);
            // Actions not matched above are forwarded without parsed data under the notification
            // route, with the fixed type "-1".
            PushDispatcher.dispatch("com.fendabex.passengercab.push_notification", "-1", new PushCallback(otherBundle));
        }
    }
}
