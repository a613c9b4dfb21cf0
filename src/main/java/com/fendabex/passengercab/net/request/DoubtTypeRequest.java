/*
 * Fetches the available doubt types, sending no parameters, and maps each object in data.list to a
 * DoubtBillTypeBean holding its id and text. An entry that fails to parse is skipped on its own.
 * The resulting list, which may be empty, is stored in a DoubtTypeResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.DoubtBillTypeBean;
import com.fendabex.passengercab.net.bean.DoubtTypeResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoubtTypeRequest extends BaseRequest<DoubtTypeResponse> {
    public DoubtTypeRequest(Callback<DoubtTypeResponse> callback) {
        super(callback);
    }

    /**
     * The server's id becomes typeId, or 0 if it is missing, and doubtText becomes content, or
     * empty if it is missing.
     */
    private DoubtBillTypeBean parseDoubtBillType(JSONObject jsonObject) {
        DoubtBillTypeBean doubtBillTypeBean = new DoubtBillTypeBean();
        doubtBillTypeBean.setTypeId(optInt(jsonObject,"id",0));
        doubtBillTypeBean.setContent(optString(jsonObject,"doubtText",""));
        return doubtBillTypeBean;
    }

    @Override
    protected void parseResponse(JSONObject jsonObject) {
        DoubtTypeResponse doubtTypeResponse = new DoubtTypeResponse();
        doubtTypeResponse.setCode(optInt(jsonObject,codeKey,0));
        doubtTypeResponse.setMessage(optString(jsonObject,messageKey,""));
        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        JSONArray jsonArray = optJSONArray(data,"list",null);
        ArrayList<DoubtBillTypeBean> doubtTypeBeans = new ArrayList<>();
        // An absent or empty array skips the loop, so the bean list stays empty but non-null.
        if (jsonArray!=null && jsonArray.length()>0){
            for (int i=0; i<jsonArray.length(); i++){
                try {
                    DoubtBillTypeBean typeBean = parseDoubtBillType(jsonArray.getJSONObject(i));
                    doubtTypeBeans.add(typeBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        doubtTypeResponse.setDoubtBillTypeBeans(doubtTypeBeans);
        this.response = doubtTypeResponse;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/order/process-order/get-doubt-type";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        return new JSONObject();
    }
}
