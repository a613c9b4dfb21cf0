/*
 * Fetches the passenger's wallet, sending no parameters, and returns a MyWalletResponse with
 * balances, frozen amounts and the coupon count.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.MyWalletResponse;

import org.json.JSONObject;

/**
 * 我的钱包信息
 */
public class WalletInfoRequest extends BaseRequest<MyWalletResponse> {

	public WalletInfoRequest(Callback<MyWalletResponse> callback) {
		super(callback);
	}

	@Override
	protected void parseResponse(JSONObject object) {
		MyWalletResponse myWalletResponse = new MyWalletResponse();
		myWalletResponse.setCode(optInt(object,codeKey,0));
		myWalletResponse.setMessage(optString(object,messageKey,""));
		JSONObject walletObj = optJSONObject(object, dataKey, null);
		myWalletResponse.setPassengerId(optString(object,"passengerInfoId",""));
		// Amounts are read as doubles from the data object and default to 0 when absent. A reply
		// with only capital 50 therefore shows a zero gift fee and zero frozen funds.
		myWalletResponse.setCapital(optDouble(walletObj,"capital",0));
		myWalletResponse.setGiveFee(optDouble(walletObj,"giveFee",0));
		myWalletResponse.setFreezeCapital(optDouble(walletObj,"freezeCapital",0));
		myWalletResponse.setFreezeGiveFee(optDouble(walletObj,"freezeGiveFee",0));
		// The coupon count comes from the key coupons and defaults to 0.
		myWalletResponse.setCouponNum(optInt(walletObj,"coupons",0));
		this.response = myWalletResponse;
	}

	@Override
	public String getUrl() {
		return AppConfig.getServerUrl() + "/user/balance/get-wallet-info";
	}

	@Override
	protected JSONObject buildParams() throws Exception {
		return new JSONObject();
	}
}
