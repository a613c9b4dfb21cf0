/*
 * Loads data for the main screen: user info for the stored phone number and the list of cities.
 * Each call launches one request, keeps no result, and answers only through the passed
 * ResultCallback.
 */
package com.fendabex.passengercab.ad;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.passengercab.callcar.MainContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.GetCityListResponse;
import com.fendabex.passengercab.net.bean.GetUserInfoResponse;
import com.fendabex.passengercab.net.request.CityListRequest;
import com.fendabex.passengercab.net.request.UserInfoRequest;
import com.fendabex.passengercab.utils.UserPreferences;

/**
 * 主界面数据注入类
 */

public class UserRepository implements MainContract.MainModel {
    /**
     * Requests user info for the stored phone number.
     */
    @Override
    public void fetchUserInfo(ResultCallback callback) {
        RequestLauncher.launch(new UserInfoRequest(UserPreferences.getInstance().getPhoneNumber(), new Callback<GetUserInfoResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, GetUserInfoResponse getUserInfoResponse, RequestResult result) {
                // Traced by case: SUCCESS with a non-null body of code 0 calls onSuccess and
                // returns; SUCCESS with a nonzero code breaks out and falls through to onFailure;
                // SUCCESS with a null body returns without calling either method; any other result
                // code also reaches onFailure. Every failure carries the transport message, not
                // the body's.
                switch (result.getResultCode()) {
                    case SUCCESS:
                        if (getUserInfoResponse != null) {
                            if (getUserInfoResponse.getCode() == 0) {
                                callback.onSuccess(getUserInfoResponse);
                                return;
                            }
                            // Breaking here, rather than returning, lets a nonzero code share the
                            // onFailure call below.
                            break;
                        }
                        return;
                    default:
                        break;
                }
                callback.onFailure(result.getMessage());
            }
        }));
    }

    /**
     * Requests the city list; a null body or nonzero code reports the transport result's message.
     */
    @Override
    public void fetchCityList(ResultCallback callback) {
        RequestLauncher.launch(new CityListRequest(new Callback<GetCityListResponse>() {
            @Override
            public void onResult(CallbackDispatcher dispatcher, GetCityListResponse getCityListResponse, RequestResult result) {
                // The transport result code is never checked here; the body alone decides success.
                if (getCityListResponse != null && getCityListResponse.getCode() == 0) {
                    callback.onSuccess(getCityListResponse);
                }else{
                    callback.onFailure(result.getMessage());
                }
            }
        }));

    }
}
