/*
 * Fetches the share content for an order's trip, with the order id as the only parameter.
 * parseResponse copies the title, content, image, link and SMS text from data into a
 * ShareTripContentResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.ShareTripContentResponse;

import org.json.JSONObject;

public class ShareTripRequest extends BaseRequest<ShareTripContentResponse> {

    private String orderId;

    public ShareTripRequest(Callback<ShareTripContentResponse> callback, String orderId) {
        super(callback);
        this.orderId = orderId;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        ShareTripContentResponse response = new ShareTripContentResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));

        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        response.setTitle(optString(data,"title",""));
        response.setContent(optString(data,"content",""));
        response.setImage(optString(data,"image",""));
        // The server key url fills linkUrl and message fills smsContent; every field defaults to
        // an empty string when absent.
        response.setLinkUrl(optString(data,"url",""));
        response.setSmsContent(optString(data, "message", ""));

        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/order/place-order/share-trip";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId",orderId);
        return jsonObject;
    }
}
