/*
 * Fetches temporary Alibaba Cloud OSS credentials and copies them from the reply's data object
 * into an AliOssTokenResponse. The request body carries only a fixed requestType.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.AliOssTokenResponse;

import org.json.JSONObject;

/**
 * 描述:获取阿里oss token
 */
public class AliOssTokenRequest extends BaseRequest<AliOssTokenResponse> {



    public AliOssTokenRequest(Callback<AliOssTokenResponse> callback) {
        super(callback);
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        AliOssTokenResponse response = new AliOssTokenResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));
        // Each credential falls back to an empty string when absent. The server's names differ
        // from the setters: accessKeyId fills setAccessKey and securityToken fills setAccessToken.
        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        response.setAccessKey(
                optString(data,"accessKeyId","")
        );
        response.setAccessToken(
                optString(data,"securityToken","")
        );
        response.setAccessSecret(
                optString(data,"accessKeySecret","")
        );

        response.setEndPoint(
                optString(data,"endPoint","")
        );

        response.setBucketName(
                optString(data,"bucketName","")
        );

        // Expiration is kept as the raw string from the reply and is not parsed into a time.
        response.setExpiration(
                optString(data,"expiration","")
        );
        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/site/getOssToken";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // A fixed value, so this request takes no input from its caller.
        jsonObject.put("requestType", "passenger");
        return jsonObject;
    }
}
