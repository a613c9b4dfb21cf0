/*
 * Base for JSON requests to the passenger server: subclasses supply the URL, the business
 * parameters and a JSON parser, while this class adds common device and session fields, signs the
 * body and the headers, and screens every reply for session codes first. buildBody calls
 * buildParams before adding the common keys, so those keys replace any subclass value of the same
 * name. parseResponse(byte[]) calls parseResponse(JSONObject) only when the code is not 401, 402
 * or 901. The opt helpers never throw: a missing key, a JSON null, a wrong type or a null object
 * all give the fallback, and subclasses rely on this when the data object is absent.
 */
package com.fendabex.passengercab.net.request;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.fendabex.net.Callback;
import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.LoginActivity;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.application.ActivityStackManager;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.DeviceInfo;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.RequestSigner;
import com.fendabex.passengercab.utils.UserPreferences;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseRequest<Response> extends ListenerBroadcastRequest<Response> {

	/**
	 * Keys the subclass parsers read for the status code, message and payload; the session check
	 * in parseResponse(byte[]) reads the literal "code" instead.
	 */
	protected String codeKey = "code";
	protected String messageKey = "message";
	protected String dataKey = "data";

	public BaseRequest(Callback<Response> listener) {
		super(listener);
	}

	/**
	 * isNull is true both for a missing key and for a JSON null, and a null jsonObject throws
	 * inside the try, so all three cases give the fallback.
	 */
	public static String optString(JSONObject jsonObject, String name, String fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getString(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * The value is read as text and parsed again as an array, so an array and a string holding
	 * array JSON both work; one unreadable element makes the whole call return the fallback, not a
	 * partial list.
	 */
	public static List<String> optStringList(JSONObject jsonObject, String name, List<String> fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			JSONArray temp = new JSONArray(jsonObject.getString(name));
			List<String> list = new ArrayList<String>();
			for (int i = 0; i < temp.length(); i++) {
				list.add(temp.getString(i));
			}
			return list;
		} catch (Exception e) {
			return fallback;
		}
	}

	protected double optDouble(JSONObject jsonObject, String name, double fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getDouble(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * The value is read as a double and narrowed, so any precision beyond float is lost.
	 */
	protected float optFloat(JSONObject jsonObject, String name, float fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return (float) jsonObject.getDouble(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	protected int optInt(JSONObject jsonObject, String name, int fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getInt(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	protected long optLong(JSONObject jsonObject, String name, long fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getLong(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	protected JSONArray optJSONArray(JSONObject jsonObject, String name, JSONArray fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getJSONArray(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	protected JSONObject optJSONObject(JSONObject jsonObject, String name, JSONObject fallback) {
		try {
			if (jsonObject.isNull(name)) {
				return fallback;
			}
			return jsonObject.getJSONObject(name);
		} catch (Exception e) {
			return fallback;
		}
	}

	/**
	 * Dialog for code 901; while this field is non-null, a later 901 reply on this request shows
	 * no second dialog.
	 */
	CommonAlertDialog alertDialog;

	/**
	 * Raw text of the latest non-empty reply, stored before any code check.
	 */
	protected String lastResponse = "";

	@Override
	protected boolean parseResponse(byte[] data) throws Exception {
		// Returns false only for a missing or empty body; once JSON is read it returns true, even
		// for session codes.
		if (data == null || data.length < 1) {
			return false;
		}
		String responseStr = new String(data, "UTF-8");
		if (TextUtils.isEmpty(responseStr)) {
			return false;
		}

		LogUtils.log(getUrl() + " ProtocolResponse:" + responseStr);

		lastResponse = responseStr;

		JSONObject jsonObject = NBSJSONObjectInstrumentation.init(responseStr);
		// A missing or non-numeric code reads as 0 and falls through to the subclass parser.
		int netCode = optInt(jsonObject,"code",0);

		LogUtils.logError(getClass().getName(), " netCode:" + netCode);
		Activity context;
		String className;
		Intent intent;
		// For 401, the token is cleared and login is opened for result only if a top activity
		// exists, it is not the login screen and a token is still stored. Because the token is
		// cleared first, later 401 replies find it empty and open no further login screens.
		if (401 == netCode) {
			context = ActivityStackManager.getInstance().getTopActivity();
			if (context != null) {
				className = context.getLocalClassName();
				LogUtils.log("Top className:" + className);
				if (context instanceof MainActivity) {
					if(!className.contains("LoginActivity")) {
						if (!TextUtils.isEmpty(UserPreferences.getInstance().getToken())) {
							UserPreferences.getInstance().setToken("");
							intent = new Intent((MainActivity) context, LoginActivity.class);
							((MainActivity) context).startActivityForResult(intent, 7009);
						}
					}
				} else {//让其他页面都返回到登录界面
					if (!className.contains("LoginActivity")) {
						if (!TextUtils.isEmpty(UserPreferences.getInstance().getToken())) {
							UserPreferences.getInstance().setToken("");
							intent = new Intent(context, LoginActivity.class);
							context.startActivityForResult(intent, 7009);
						}
					}
				}
			}
			return true;
		}else if(402 == netCode){
			context = ActivityStackManager.getInstance().getTopActivity();
			if (context != null) {
				className = context.getLocalClassName();
				LogUtils.log("Top className:" + className);
				if (context instanceof MainActivity) {
					if(!className.contains("LoginActivity")) {
						if (!TextUtils.isEmpty(UserPreferences.getInstance().getToken())) {
							UserPreferences.getInstance().setToken("");
							intent = new Intent((MainActivity) context, LoginActivity.class);
							((MainActivity) context).startActivityForResult(intent, 7009);
						}
					}
				} else {//让其他页面都返回到登录界面
					if (!className.contains("LoginActivity")) {
						if (!TextUtils.isEmpty(UserPreferences.getInstance().getToken())) {
							UserPreferences.getInstance().setToken("");
							intent = new Intent(context, LoginActivity.class);
							context.startActivityForResult(intent, 7009);
						}
					}
				}
			}
			return true;
		}else if (901 == netCode) {
			// Code 901 wipes all stored preferences before any dialog is shown.
			UserPreferences.getInstance().clearAll();
			context = ActivityStackManager.getInstance().getTopActivity();
			if (context != null && alertDialog == null) {
				// The dialog is built in a Runnable posted to handler, so it runs on the looper of
				// the thread that created handler, not on the thread parsing the reply.
				handler.post(new Runnable() {
					@Override
					public void run() {
						alertDialog = new CommonAlertDialog(context, R.layout.layout_alert_dialog_two_btns);
						alertDialog.setContentText("登陆失效");
						alertDialog.setConfirmText("重新登陆");
						alertDialog.setCancelText("退出程序");

						// Confirm opens login and resets alertDialog so a later 901 can show the
						// dialog again; cancel dismisses the dialog and finishes all activities
						// without resetting the field.
						alertDialog.setConfirmListener(v -> {
							Intent intent = new Intent(context, LoginActivity.class);
							context.startActivity(intent);
							alertDialog.getDialog().dismiss();
							alertDialog = null;
						});
						alertDialog.setCancelListener(v -> {
							alertDialog.getDialog().dismiss();
							ActivityStackManager.getInstance().finishAll();
						});
					}
				});
			}
			return true;
		}

		// Only replies without a session code reach the subclass, and the subclass is what sets
		// response.
		parseResponse(jsonObject);

		return true;
	}

	/**
	 * Created when the request object is constructed, so it posts to the looper of the thread that
	 * built the request.
	 */
	private Handler handler = new Handler();

	protected abstract JSONObject buildParams() throws Exception;

	protected abstract void parseResponse(JSONObject jsonObject) throws Exception;

	@Override
	protected byte[] buildBody() throws Exception {
		// Common fields are put after the subclass parameters, so a subclass key with the same
		// name is replaced.
		JSONObject params = buildParams();

		params.put("protocol", "1.1");
		params.put("source", "Android");
		params.put("osVersion", Build.VERSION.RELEASE);
		params.put("osVersionCode", Build.VERSION.SDK_INT);
		params.put("appVersion", CommonUtils.getVersionName());
		params.put("appVersionCode", CommonUtils.getVersionCode());
		params.put("deviceCode", UserPreferences.getInstance().getDeviceId());
		params.put("meId", UserPreferences.getInstance().getImei());
		// A non-empty cityCode from the subclass is kept and saved as the current city; otherwise
		// the stored city code fills it in.
		if (!params.has("cityCode") || TextUtils.isEmpty(params.getString("cityCode"))) {
			params.put("cityCode", UserPreferences.getInstance().getCurrentCityCode());
		} else {
			UserPreferences.getInstance().setCurrentCityCode(params.getString("cityCode"));
		}
		params.put("adCode", UserPreferences.getInstance().getCurrentAdCode());
		params.put("phoneLng", CommonUtils.getDefaultLongitude());
		params.put("phoneLat", CommonUtils.getDefaultLatitude());
		params.put("phoneBrand", DeviceInfo.getPhoneBrand());
		params.put("phoneMode", DeviceInfo.getPhoneModel());
		params.put("resolutionRatio", DeviceInfo.getResolutionRatio());
		params.put("mac", DeviceInfo.getMacAddress());
		params.put("marketChannel", CommonUtils.getChannelName());

		params.put("ts", System.currentTimeMillis());
		params.put("token", UserPreferences.getInstance().getToken());

		// The signature is computed over the sorted map before the sign key is added, so the sign
		// value itself is not part of its input.
		SortedMap<String, Object> sorted = RequestSigner.getInstance().toSortedMap(params);
		sorted.put("sign", RequestSigner.getInstance().signMap(sorted));

		// The map is a TreeMap, so the serialised body lists its keys in sorted order.
		String paramJson = new Gson().toJson(sorted);

		byte[] body = paramJson.getBytes("UTF-8");

		// 日志中不输出 token
		SortedMap<String, Object> logParams = new TreeMap<String, Object>(sorted);
		// The token is removed from a copy only after the body bytes exist, so the body that is
		// sent still carries it.
		logParams.remove("token");
		LogUtils.log(getUrl() + " Request:" + new Gson().toJson(logParams));

		return body;
	}

	@Override
	public String getUrl() {
		return AppConfig.getApiUrl();
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();

		// One timestamp feeds both the sign header and the timestamp header, so both refer to the
		// same instant; it is read separately from the body's ts.
		long timestamp = System.currentTimeMillis();

		headers.put("Authorization", UserPreferences.getInstance().getToken());
		// The header signature is computed from the token, phone number and timestamp only, not
		// from the body.
		headers.put("sign",
				RequestSigner.getInstance().sign(UserPreferences.getInstance().getToken(), UserPreferences.getInstance().getPhoneNumber(), timestamp));
		headers.put("timestamp", String.valueOf(timestamp));
		headers.put("source", "Android");

		return headers;
	}
}
