/*
 * Loads the car levels offered for a city and service type. buildParams sends cityCode and
 * serviceType, and parseResponse passes each object in data.list to parseCarType. The resulting
 * CarTypeBean items are collected into a CarTypeListResponse.
 */
package com.fendabex.passengercab.net.request;

import com.fendabex.net.Callback;
import com.fendabex.passengercab.config.AppConfig;
import com.fendabex.passengercab.net.bean.CarTypeBean;
import com.fendabex.passengercab.net.bean.CarTypeListResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:获取车型列表
 */
public class CarTypeListRequest extends BaseRequest<CarTypeListResponse> {


    private String cityCode;
    private String serviceType;

    public CarTypeListRequest(Callback<CarTypeListResponse> callback, String cityCode, String serviceType) {
        super(callback);
        this.cityCode = cityCode;
        this.serviceType = serviceType;
    }

    /**
     * Maps one car-level object to a CarTypeBean. Every field is read as a string; carLevelId
     * defaults to "1" and the rest default to empty.
     */
    private CarTypeBean parseCarType(JSONObject jsonObject){
        CarTypeBean carTypeBean = new CarTypeBean();
        carTypeBean.setCarLevelId(optString(jsonObject,"carLevelId","1"));
        carTypeBean.setBrand(optString(jsonObject,"brand",""));
        carTypeBean.setModel(optString(jsonObject,"model",""));
        // Seat size is read from the key seetSize, not seatSize; changing the key would stop the
        // value being found.
        carTypeBean.setSeatSize(optString(jsonObject,"seetSize",""));
        carTypeBean.setConfigDesc(optString(jsonObject,"configDesc",""));
        carTypeBean.setImageUrl(optString(jsonObject,"image",""));
        return carTypeBean;

    }
    @Override
    protected void parseResponse(JSONObject jsonObject) {

        CarTypeListResponse response = new CarTypeListResponse();
        response.setCode(optInt(jsonObject,codeKey,0));
        response.setMessage(optString(jsonObject,messageKey,""));
        JSONObject data = optJSONObject(jsonObject,dataKey,null);
        JSONArray jsonArray = optJSONArray(data,"list",null);
        ArrayList<CarTypeBean> carTypeBeans = new ArrayList<>();
        if (jsonArray!=null && jsonArray.length()>0){
            for (int i=0; i< jsonArray.length(); i++){
                // A JSONException skips only the bad entry; the entries before and after it are
                // still collected.
                try {
                    CarTypeBean carTypeBean = parseCarType(jsonArray.getJSONObject(i));
                    carTypeBeans.add(carTypeBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The list is set even when it is empty, so callers get an empty list rather than null.
        response.setCarTypeBeans(carTypeBeans);
        this.response = response;
    }

    @Override
    public String getUrl() {
        return AppConfig.getServerUrl()+"/order/init/get-car-level";
    }

    @Override
    protected JSONObject buildParams() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cityCode",cityCode);
        jsonObject.put("serviceType",serviceType);
        return jsonObject;
    }
}
