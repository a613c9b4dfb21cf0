/*
 * Fetches the recharge options, sending no parameters, and expects data to be the array itself.
 * Each element is read field by field into a RechargeInfo, and the collected list goes into a
 * GetRechargeListResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.GetRechargeListResponse;
import com.fendabex.passengercab.net.bean.RechargeInfo;
import com.fendabex.passengercab.utils.LogUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:充值列表
 */
public class RechargeListRequest extends BaseRequest<GetRechargeListResponse> {
    public RechargeListRequest(Callback<GetRechargeListResponse> callback) {
        super(callback);
    }

    /**
     * paymentId becomes the id, or -1 if it is missing. amount and reward are read as floats and
     * default to 0 when absent.
     */
    private RechargeInfo parseRechargeInfo(JSONObject jsonObject){
        RechargeInfo rechargeInfo  =new RechargeInfo();
        rechargeInfo.setId(optInt(jsonObject,"paymentId",-1));
        rechargeInfo.setAmount(optFloat(jsonObject,"amount",0f));
        rechargeInfo.setDesc(optString(jsonObject,"desc",""));
        rechargeInfo.setReward(optFloat(jsonObject,"reward",0f));
        return rechargeInfo;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        GetRechargeListResponse refundResponse = new GetRechargeListResponse();
        refundResponse.setCode(optInt(jsonObject,codeKey,0));
        refundResponse.setMessage(optString(jsonObject,messageKey,""));
        JSONArray jsonArray = optJSONArray(jsonObject,dataKey,null);
        ArrayList<RechargeInfo> rechargeInfos = new ArrayList<>();
        if (jsonArray!=null && jsonArray.length()>0){
            // One try surrounds the loop, so the first JSONException ends parsing: entries before
            // it are kept, the rest are dropped, and only the exception message is logged.
            try {
                for (int i=0; i<jsonArray.length(); i++){
                    RechargeInfo rechargeInfo = parseRechargeInfo(jsonArray.getJSONObject(i));
                    rechargeInfos.add(rechargeInfo);
                }
            } catch (JSONException e) {
                LogUtils.logWithTag("Recharge",e.getMessage());
            }

        }
        // Set even when empty, so the response gets an empty list rather than null.
        refundResponse.setRechargeInfos(rechargeInfos);
        this.response = refundResponse;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/user/balance/get-payment-list";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
