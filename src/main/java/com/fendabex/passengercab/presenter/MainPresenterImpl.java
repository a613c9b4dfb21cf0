/*
 * Loads the home screen's user profile, city list and ads, and turns an order's detail status into
 * a call-car state for the view. handleCallCarState maps a status it is given directly, while
 * fetchOrderState first fetches the order record and then applies the same mapping. In both,
 * statuses 303 and 400 need a balance-pay request before the state is known, so for them the view
 * is updated from that request's callback and not at the end of the switch. City results are
 * written into static collections held by LocationUtils.
 */
package com.fendabex.passengercab.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.fendabex.net.Callback;
import com.fendabex.net.CallbackDispatcher;
import com.fendabex.net.RequestLauncher;
import com.fendabex.net.RequestResult;
import com.fendabex.net.ResultCode;
import com.fendabex.passengercab.ad.HomeRepository;
import com.fendabex.passengercab.ad.UserRepository;
import com.fendabex.passengercab.callcar.MainContract;
import com.fendabex.passengercab.callcar.OrderApi;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.AdPositionInfo;
import com.fendabex.passengercab.net.bean.BalancePayResponse;
import com.fendabex.passengercab.net.bean.CityInfo;
import com.fendabex.passengercab.net.bean.GetCityListResponse;
import com.fendabex.passengercab.net.bean.GetUserInfoResponse;
import com.fendabex.passengercab.net.bean.OrderRecordResponse;
import com.fendabex.passengercab.net.request.BalancePayRequest;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.ToastUtils;

import java.util.List;

public class MainPresenterImpl implements MainContract.MainPresenter {

    private OrderApi orderModel;
    private MainContract.MainModel userModel;
    private MainContract.MainView view;

    public MainPresenterImpl(MainContract.MainView view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
        // Both models are created here, so every load method needs start() to have run first.
        userModel = new UserRepository();
        orderModel = new HomeRepository();
    }

    @Override
    public void stop() {
    }

    @Override
    public void loadUserInfo() {
        userModel.fetchUserInfo(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // A null response is skipped silently, with no toast and no view update.
                GetUserInfoResponse userInfoResponse = (GetUserInfoResponse) obj;
                if (userInfoResponse != null) {
                    view.setUserNamePhoto(userInfoResponse.getUserInfo());
                }
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void loadCityList() {
        userModel.fetchCityList(new ResultCallback() {
            @Override
            public void onSuccess(Object responseData) {
                GetCityListResponse response = (GetCityListResponse) responseData;
                // Both collections are cleared only after a response arrives, so a failed request
                // leaves the previous cities in place. The map is keyed by city code, so a
                // repeated code keeps only its last entry while the list keeps every entry.
                LocationUtils.cityList.clear();
                LocationUtils.cityMap.clear();
                for (CityInfo info : response.getCityInfos()) {
                    CityModel model = new CityModel();
                    String city = info.getCityName();
                    model.setCity(city);
                    model.setCode(info.getCityCode());
                    model.setLat(info.getLatitude());
                    model.setLng(info.getLongitude());
                    model.setServices(info.getServices());
                    model.setPinyin(LocationUtils.getPinyin(city));
                    LocationUtils.cityList.add(model);
                    LocationUtils.cityMap.put(info.getCityCode(), model);
                }
                // Refresh is called once, after every city has been added.
                LocationUtils.refresh();
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.showToast("网络异常");
            }
        });
    }

    @Override
    public void loadAds() {
        orderModel.getAdInfoList("201", new ResultCallback<AdInfoListResponse>() {
            @Override
            public void onSuccess(AdInfoListResponse response) {
                // setAdapterData is called once per returned ad position, each time with that
                // position's contents and true.
                for (AdPositionInfo positionInfo : response.getAdPositionInfoList()) {
                    LogUtils.logWithTag("::::::::::setAdapterData::::::::", positionInfo.getId() + "");
                    List<AdInfo> adInfoList = positionInfo.getAdContents();
                    view.setAdapterData(adInfoList, true);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // Failure is reported as a single call with a null list and false.
                view.setAdapterData(null, false);
            }
        });
    }

    @Override
    public void handleCallCarState(int orderStatus, String orderId, String from) {
        // The bundle and a one-element status array are captured by the pay callback, which runs
        // later. The array lets that callback change the status even though captured locals must
        // be effectively final. -1 means no state decided.
        Bundle bundle = new Bundle();
        int[] status = new int[]{-1};
        switch (orderStatus) {
            // Statuses 101–103 and 201–204 all map to state 3.
            case 101:
            case 102:
            case 103:
            case 201:
            case 202:
            case 203:
            case 204:
                status[0] = 3;
                break;
            case 301:
            case 302:
                // When the call comes from the trip record, the cancel-cause flag is left out;
                // every other source gets it.
                if (!TextUtils.equals(from, "from_trip_record")) {
                    bundle.putBoolean("order_cancel_cause", true);
                }
                //order has been cancelled
                status[0] = 6;
                break;
            // For these two statuses the value stays -1, so the block after the switch sends
            // nothing. The view is updated only from the pay callback, or not at all if the
            // request fails and a toast is shown instead.
            case 303:
            case 400:
                //fetch the order pay wheather succeed or not
                BalancePayRequest payRequest = new BalancePayRequest(new Callback<BalancePayResponse>() {
                    @Override
                    public void onResult(CallbackDispatcher dispatcher, BalancePayResponse result, RequestResult requestResult) {
                        if (requestResult.getResultCode() == ResultCode.SUCCESS) {
                            // A code-0 pay result gives state 6 with the cancel flag for 303, and
                            // state 4 with paycost true for 400; any other code or a null body
                            // gives state 5. Example: status 400 with a code-0 result calls
                            // setMainCallCarState(4, bundle) with ORDERID, key_from and
                            // paycost=true.
                            if (result != null && result.getCode() == 0) {
                                //update state here
                                bundle.putString("ORDERID", orderId);
                                bundle.putString("key_from", from);
                                if (orderStatus == 303) {
                                    bundle.putBoolean("order_cancel_cause", true);
                                    status[0] = 6;
                                    view.setMainCallCarState(status[0], bundle);
                                } else {
                                    //has paid the cost
                                    bundle.putBoolean("paycost", true);
                                    status[0] = 4;
                                    view.setMainCallCarState(status[0], bundle);
                                }

                            } else {
                                //pay fail here
                                status[0] = 5;
                                bundle.putString("key_from", from);
                                bundle.putString("ORDERID", orderId);
                                view.setMainCallCarState(status[0], bundle);
                            }

                        } else {
                            ToastUtils.showToast("网络异常");
                        }

                    }
                }, orderId);
                RequestLauncher.launch(payRequest);
                break;
            case 501:
            case 502:
                // 501 and 502 go straight to state 4 with paycost false, without any pay request.
                bundle.putBoolean("paycost", false);
                status[0] = 4;
                break;
        }

        // Any status the switch does not list leaves -1, and nothing is sent to the view.
        if (status[0] != -1) {
            bundle.putString("key_from", from);
            bundle.putString("ORDERID", orderId);
            view.setMainCallCarState(status[0], bundle);
        }
    }

    @Override
    public void fetchOrderState(final String orderId, final String from) {
        // The record is fetched first, then its detail status goes through the same mapping as
        // handleCallCarState, with a new bundle and status array for each response.
        orderModel.getOrderRecord(orderId, new ResultCallback<OrderRecordResponse>() {
            @Override
            public void onSuccess(OrderRecordResponse responseData) {
                int orderStatus = responseData.getOrderInfo().getDetailStatus();
                final Bundle bundle = new Bundle();
                final int[] status = new int[]{-1};
                switch (orderStatus) {
                    case 101:
                    case 102:
                    case 103:
                    case 201:
                    case 202:
                    case 203:
                    case 204:
                        status[0] = 3;
                        break;
                    case 301:
                    case 302:
                        if (!TextUtils.equals(from, "from_trip_record")) {
                            bundle.putBoolean("order_cancel_cause", true);
                        }
                        //order has been cancelled
                        status[0] = 6;
                        break;
                    case 303:
                    case 400:
                        //fetch the order pay wheather succeed or not
                        BalancePayRequest payRequest = new BalancePayRequest(new Callback<BalancePayResponse>() {
                            @Override
                            public void onResult(CallbackDispatcher dispatcher, BalancePayResponse result, RequestResult requestResult) {
                                if (requestResult.getResultCode() == ResultCode.SUCCESS) {
                                    if (result != null && result.getCode() == 0) {
                                        //update state here
                                        bundle.putString("ORDERID", orderId);
                                        bundle.putString("key_from", from);
                                        // orderStatus here is the value read from this record, so
                                        // the 303 and 400 branches split exactly as they do in
                                        // handleCallCarState.
                                        if (orderStatus == 303) {
                                            bundle.putBoolean("order_cancel_cause", true);
                                            status[0] = 6;
                                            view.setMainCallCarState(status[0], bundle);
                                        } else {
                                            //has paid the cost
                                            bundle.putBoolean("paycost", true);
                                            status[0] = 4;
                                            view.setMainCallCarState(status[0], bundle);
                                        }

                                    } else {
                                        //pay fail here
                                        status[0] = 5;
                                        bundle.putString("key_from", from);
                                        bundle.putString("ORDERID", orderId);
                                        view.setMainCallCarState(status[0], bundle);
                                    }

                                } else {
                                    ToastUtils.showToast("网络异常");
                                }

                            }
                        }, orderId);
                        RequestLauncher.launch(payRequest);
                        break;
                    case 501:
                    case 502:
                        bundle.putBoolean("paycost", false);
                        status[0] = 4;
                        break;
                }

                if (status[0] != -1) {
                    bundle.putString("key_from", from);
                    bundle.putString("ORDERID", orderId);
                    view.setMainCallCarState(status[0], bundle);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                // A failed record fetch shows a toast only; the call-car state is left unchanged.
                ToastUtils.showToast("网络异常");
            }
        });
    }
}
