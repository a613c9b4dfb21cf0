/*
 * Asks the server for a WeChat Pay balance top-up order. capital and giveFee are rounded to two
 * decimals for the body. The payment parameters in the reply's data object are copied into a
 * PayInfo held by a PayOrderResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.PayInfo;
import com.fendabex.passengercab.net.bean.PayOrderResponse;

import org.json.JSONObject;

/**
 * 微信支付请求
 * 
 *
 */
public class WeixinPayRequest extends BaseRequest<PayOrderResponse> {

	private double capital;
	private double giveFee;
	private int payType = 0;

	public WeixinPayRequest(Callback<PayOrderResponse> listener, double capital, double giveFee) {
		super(listener);
		this.capital = capital;
		this.giveFee = giveFee;
	}

	@Override
	protected void parseResponse(JSONObject jsonObject) {
		PayOrderResponse resp = new PayOrderResponse();
		resp.setCode(optInt(jsonObject, codeKey, 0));
		resp.setMessage(optString(jsonObject, messageKey, ""));
		// If data is absent, the helpers catch the null lookup, so a PayInfo is still built with
		// empty strings and a timeStamp of -1.
		JSONObject data = optJSONObject(jsonObject, dataKey, null);
		PayInfo payInfo = new PayInfo();
		payInfo.setAppid(optString(data, "appid", ""));
		// timeStamp is read as a long, while all the other payment fields are read as text.
		payInfo.setTimeStamp(optLong(data, "timeStamp", -1));
		payInfo.setNonceStr(optString(data, "nonceStr", ""));
		payInfo.setPackageData(optString(data, "packageData", ""));
		payInfo.setPrepayId(optString(data, "prepayId", ""));
		payInfo.setPartnerId(optString(data, "partnerId", ""));
		payInfo.setSignType(optString(data, "signType", ""));
		payInfo.setOutTradeNo(optString(data, "outTradeNo", ""));
		payInfo.setPaySign(optString(data, "paySign", ""));
		resp.setPayInfo(payInfo);
		this.response = resp;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/balance/weixin-payment";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		JSONObject params = new JSONObject();
		// The amount is rounded to cents: 0.125 times 100 is 12.5, which rounds to 13 and gives
		// 0.13.
		params.put("capital", (double) Math.round(capital * 100) / 100);
		params.put("giveFee", (double) Math.round(giveFee * 100) / 100);
		return params;
	}

}
