/*
 * Requests the ad positions for one position id and city code and turns the reply into an
 * AdInfoListResponse. buildParams sends the two ids under snake_case keys, and getUrl points at
 * the ad endpoint. parseResponse walks a two-level list: each entry of data.list becomes an
 * AdPositionInfo, and that entry's own list becomes its AdInfo items. The finished response is
 * stored in the inherited response field.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.AdPositionInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListRequest extends BaseRequest<AdInfoListResponse> {


    /**
     * Sent as position_id exactly as given; with JSONObject.put, a null value leaves the key out
     * of the body.
     */
    private String positionId;
    private String cityCode;


    public AdListRequest(Callback<AdInfoListResponse> callback, String position_id, String city_code) {
        super(callback);
        this.positionId = position_id;
        this.cityCode = city_code;
    }


    @Override
    protected void parseResponse(JSONObject jsonObject) {
        AdInfoListResponse response = new AdInfoListResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));
        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        JSONArray jsonArray = optJSONArray(data,"list",null);
        ArrayList<AdPositionInfo> infoList = new ArrayList<>();
        // When the list is absent or empty the loop is skipped, and infoList stays an empty,
        // non-null list.
        if (jsonArray!=null && jsonArray.length()>0){
            for (int i=0; i< jsonArray.length(); i++){
                // The try covers one position at a time, so a JSONException from either
                // getJSONObject call drops that whole position, including ads already read for it,
                // and the loop goes on with the next index.
                try {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    AdPositionInfo adPositionInfo = new AdPositionInfo();
                    // A missing id defaults to 1, while a missing contentType or mostCount
                    // defaults to -1.
                    adPositionInfo.setId(optInt(jsonObject1,"id",1));
                    adPositionInfo.setContentType(optInt(jsonObject1,"contentType",-1));
                    adPositionInfo.setMostCount(optInt(jsonObject1,"mostCount",-1));

                    JSONArray ads = optJSONArray(jsonObject1,"list",null);
                    ArrayList<AdInfo> infoList1 = new ArrayList<>();
                    if (ads!=null && ads.length()>0){
                        for (int j=0; j< ads.length(); j++){
                            JSONObject object = ads.getJSONObject(j);
                            AdInfo adInfo = new AdInfo();
                            adInfo.setDownLoadUrl(optString(object,"downLoadUrl",""));
                            adInfo.setLinkUrl(optString(object,"linkUrl",""));
                            adInfo.setVideoImg(optString(object,"videoImg",""));
                            adInfo.setName(optString(object,"name",""));
                            adInfo.setPositionId(optString(object,"positionId",""));
                            infoList1.add(adInfo);
                        }
                    }
                    // A position with no ads still gets an empty list rather than null.
                    adPositionInfo.setAdContents(infoList1);
                    infoList.add(adPositionInfo);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        response.setAdPositionInfoList(infoList);
        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/service/ad/get";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // These keys are snake_case, unlike the camelCase keys the other requests here send.
        jsonObject.put("position_id", positionId);
        jsonObject.put("city_code", cityCode);

        return jsonObject;
    }
}
