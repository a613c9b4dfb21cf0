/*
 * Drives the call-a-car panel from quote to order. start creates the repository and loads ads;
 * placeOrder fetches car types, maps them to level beans for the pager, takes the first type's
 * level and calls requestForecast for a price, which stores the returned order id in preferences,
 * in orderRequest and in the view. toggleService re-quotes for another level and tag set, and
 * setServiceTags creates the order under that id. userTags, filled by selectCarLevel, is the list
 * both tag methods index by position, and failures show a one-button dialog whose confirm sends
 * the activity back to state 0.
 */
package com.fendabex.passengercab.presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fendabex.passengercab.R;
import com.fendabex.passengercab.activity.MainActivity;
import com.fendabex.passengercab.ad.TripRepository;
import com.fendabex.passengercab.callcar.OrderCreateContract;
import com.fendabex.passengercab.callcar.ResultCallback;
import com.fendabex.passengercab.net.bean.AdInfo;
import com.fendabex.passengercab.net.bean.AdInfoListResponse;
import com.fendabex.passengercab.net.bean.AdPositionInfo;
import com.fendabex.passengercab.net.bean.CarLevelBean;
import com.fendabex.passengercab.net.bean.CarTypeBean;
import com.fendabex.passengercab.net.bean.CarTypeListResponse;
import com.fendabex.passengercab.net.bean.ForecastResponse;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.PriceBean;
import com.fendabex.passengercab.net.bean.ProtocolResponse;
import com.fendabex.passengercab.net.bean.UserTagInfo;
import com.fendabex.passengercab.net.bean.UserTagListResponse;
import com.fendabex.passengercab.receiver.NetworkStateBroadcastReceiver;
import com.fendabex.passengercab.ui.widget.CommonAlertDialog;
import com.fendabex.passengercab.utils.CommonUtils;
import com.fendabex.passengercab.utils.LogUtils;
import com.fendabex.passengercab.utils.UserPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CallCarPresenter implements OrderCreateContract.OrderCreatePresenter {
    /**
     * Created in start, so every request method needs start to have run first or it reaches a null
     * model.
     */
    private OrderCreateContract.OrderCreateModel model;
    private OrderCreateContract.OrderCreateView view;
    /**
     * Used as the dialog context and to switch the main call-car state.
     */
    private MainActivity activity;
    /**
     * Rebuilt on each successful forecast and only passed on to the view; nothing else here reads
     * it.
     */
    private PriceBean price;
    /**
     * Starts empty and is replaced by each successful selectCarLevel; the flag arrays in
     * setServiceTags and toggleService are read by the same index, so flag i selects
     * userTags.get(i).
     */
    private List<UserTagInfo> userTags = new ArrayList<>();
    /**
     * The request being quoted: set at the end of placeOrder, then given the forecast's order id
     * and, in toggleService, a new level and tags; setServiceTags reads its fields to create the
     * order.
     */
    private OrderRequestInfo orderRequest;
    /**
     * Last order id from a successful forecast; the same value goes to UserPreferences, where
     * toggleService reads it back.
     */
    private String orderId;

    public CallCarPresenter(OrderCreateContract.OrderCreateView view, MainActivity activity) {
        this.activity = activity;
        this.view = view;
        // Registers this presenter with the view so the view's actions call back here.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        model = new TripRepository();
        loadAds();
    }

    @Override
    public void selectCarLevel(int flag) {
        // The loading indicator is dismissed on both callbacks; the tag list is replaced only on
        // success, so a failure keeps the previous tags.
        CommonUtils.showLoading();
        model.fetchUserTags(flag, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                UserTagListResponse response = (UserTagListResponse) result;
                userTags = response.getUserTagInfos();
                view.setServiceTag(userTags);
                CommonUtils.dismissLoading();
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.dismissLoading();
            }
        });
    }

    @Override
    public void placeOrder(final OrderRequestInfo poiItem) {
        CommonUtils.showLoading();
        model.fetchCarTypes(poiItem, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                CarTypeListResponse response = (CarTypeListResponse)result;
                // Code 0 is the only success: the list is mapped, the pager filled and a forecast
                // started.
                if (response.getCode() == 0) {
                    List<CarTypeBean> typeList = response.getCarTypeBeans();

                    // Copies six display fields of each car type into a level bean, keeping server
                    // order, so pager page i matches typeList entry i.
                    List<CarLevelBean> carLevelList = new ArrayList<>();
                    Iterator n = typeList.iterator();
                    while (n.hasNext()) {
                        CarTypeBean car =  (CarTypeBean) n.next();
                        CarLevelBean tmpCar = new CarLevelBean();
                        tmpCar.setImageUrl(car.getImageUrl());
                        tmpCar.setConfigDesc(car.getConfigDesc());
                        tmpCar.setCarLevelId(car.getCarLevelId());
                        tmpCar.setBrand(car.getBrand());
                        tmpCar.setModel(car.getModel());
                        tmpCar.setSeatSize(car.getSeatSize());
                        carLevelList.add(tmpCar);
                    }
                    CommonUtils.dismissLoading();

                    // The first car type is the initial selection: its level id goes into the
                    // request before the forecast, and stays there for setServiceTags until
                    // toggleService sets another.
                    poiItem.setCarLevelId(typeList.get(0).getCarLevelId());
                    // The forecast shows its own loading indicator right after this one was
                    // dismissed.
                    requestForecast(poiItem, carLevelList);

                    view.setCarTypePagerAdapter(carLevelList);
                    return;
                }
                CommonAlertDialog alertDialog;
                // Code 1001 gets its own message; any other nonzero code gets the generic
                // car-level failure text, and both dialogs reset to state 0 on confirm.
                if (response.getCode() == 1001) {
                    CommonUtils.dismissLoading();
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("已进入临时黑名单");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                } else {
                    CommonUtils.dismissLoading();
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("获取车辆级别失败");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.dismissLoading();
                CommonAlertDialog alertDialog;
                // The connectivity check only picks the text: a connected device sees the
                // network-error message, a disconnected one the connection-unavailable message.
                if (NetworkStateBroadcastReceiver.isNetworkConnected(activity)) {
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("网络异常");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                } else {
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("网络连接不可以用");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                }
            }
        });
        // Stored after the request is issued; requestForecast's success path writes the order id
        // into this field, not into its poiItem argument.
        orderRequest = poiItem;
    }

    /**
     * Asks the model to price poiItem for carLevelList; toggleService passes null for the list.
     * Code 0 updates the order id and the price panel, any other code shows the server's message
     * in a dialog.
     */
    public void requestForecast(final OrderRequestInfo poiItem, List<CarLevelBean> carLevelList) {
        CommonUtils.showLoading();
        model.estimatePrice(poiItem, carLevelList, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                ForecastResponse forecastResponse = (ForecastResponse)result;
                if (forecastResponse.getCode() == 0) {
                    // Kept in preferences so toggleService can re-quote the same order later.
                    UserPreferences.getInstance().setOrderId(forecastResponse.getOrderId());
                    orderId = forecastResponse.getOrderId();
                    view.setOrderId(orderId);
                    orderRequest.setOrderId(orderId);
                    price = new PriceBean();
                    // Price and coupon are narrowed to float for PriceBean; the discount rate is
                    // passed as it comes.
                    price.setEstimatePrice((float) forecastResponse.getPrice());
                    price.setCouponPrice((float) forecastResponse.getCoupon());
                    price.setDiscount(forecastResponse.getDiscountRate());
                    // The panel gets the new price together with the start time held in
                    // orderRequest.
                    view.upDatePanel(price, orderRequest.getOrderStartTime());

                    CommonUtils.dismissLoading();
                } else {
                    CommonUtils.dismissLoading();
                    final CommonAlertDialog alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText(forecastResponse.getMessage());
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                }
            }

            @Override
            public void onFailure(String msg) {
                CommonUtils.dismissLoading();
                CommonAlertDialog alertDialog;
                if (NetworkStateBroadcastReceiver.isNetworkConnected(activity)) {
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("网络异常");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                } else {
                    alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                    alertDialog.setConfirmText("我知道了");
                    alertDialog.setContentText("网络连接不可以用");
                    alertDialog.setConfirmListener(v -> {
                        alertDialog.getDialog().dismiss();
                        activity.setMainCallCarState(0, null);
                    });
                }
            }
        });
    }

    @Override
    public void setServiceTags(String name, String phone, int serviceMode, boolean[] flags) {
        CommonUtils.showLoading();
        // Joins the ids of the checked tags with commas, in userTags order: for flags {true,
        // false, true} over ids t0, t1, t2 the result is "t0,t2". Null flags give an empty string.
        String tags = "";
        if (flags != null) {
            for (int i = 0; i < flags.length; i++) {
                if (flags[i]) {
                    if (TextUtils.isEmpty(tags)) {
                        tags = userTags.get(i).getTagId();
                    } else {
                        tags += ("," + userTags.get(i).getTagId());
                    }
                }
            }
        }

        // The order id and car level come from the last forecast and car selection, so this relies
        // on placeOrder and a successful forecast having run before.
        model.createOrder(orderRequest.getOrderId(), serviceMode, orderRequest.getCarLevelId(),
                name, phone, tags, orderRequest.getmStartPoi(), orderRequest.getmDestPoi(),
                orderRequest.getFlightInfo(), new ResultCallback() {

                    @Override
                    public void onSuccess(Object result) {
                        ProtocolResponse response = (ProtocolResponse) result;
                        // 0 moves to state 2 with the request in the Bundle under "poiitem". 1001
                        // to 1004 show the server message centred. 1005 and 1006 open the recharge
                        // prompt. Other codes only dismiss the loading indicator.
                        switch (response.getCode()) {
                            case 0:
                                Bundle data = new Bundle();
                                // The next state receives the same request object, now carrying
                                // the forecast's order id.
                                data.putParcelable("poiitem", orderRequest);
                                CommonUtils.dismissLoading();
                                activity.setMainCallCarState(2, data);
                                break;
                            case 1001:
                            case 1002:
                            case 1003:
                            case 1004:
                                CommonUtils.dismissLoading();
                                CommonUtils.showCenteredMessage(activity, response.getMessage(), 3);
                                break;
                            case 1005:
                            case 1006:
                                CommonUtils.dismissLoading();
                                view.toRecharge(response.getMessage());
                                break;
                            default:
                                CommonUtils.dismissLoading();
                                break;
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // This handler doesn't check connectivity and always shows the
                        // connection-unavailable text.
                        CommonUtils.dismissLoading();
                        final CommonAlertDialog alertDialog = new CommonAlertDialog(activity, R.layout.layout_alert_dialog_single_button);
                        alertDialog.setConfirmText("我知道了");
                        alertDialog.setContentText("网络连接不可以用");
                        alertDialog.setConfirmListener(v -> {
                            alertDialog.getDialog().dismiss();
                            activity.setMainCallCarState(0, null);
                        });
                    }
                });
    }

    @Override
    public void toggleService(String carLevelId, boolean[] flagArray) {
        CommonUtils.showLoading();
        // Builds the tag string the same way as setServiceTags.
        String tags = "";
        if (flagArray != null) {
            for (int i = 0; i < flagArray.length; i++) {
                if (flagArray[i]) {
                    if (TextUtils.isEmpty(tags)) {
                        tags = userTags.get(i).getTagId();
                    } else {
                        tags += ("," + userTags.get(i).getTagId());
                    }
                }
            }
        }
        // Without a prior placeOrder there is no request to re-quote, so nothing is sent.
        if (orderRequest != null) {
            LogUtils.logError("LKM", "request car, onRequestForecast carLevel:" + carLevelId);
            orderRequest.setCarLevelId(carLevelId);
            orderRequest.setWithOrderId("1");
            // Re-quotes under the same order: the id comes from preferences, where the last
            // successful forecast put it, and the tags become the request's user feature.
            orderRequest.setOrderId(UserPreferences.getInstance().getOrderId());
            orderRequest.setUserFeature(tags);
            // No level list is sent here; the single level id set above travels inside the
            // request.
            requestForecast(orderRequest, null);
        }
    }

    @Override
    public void stop() {

    }

    public void loadAds() {
        // Ads are fetched only in service states 3 and 4; any other state clears the ad adapter
        // with null and false.
        if (activity.getServiceState() != 3 && activity.getServiceState() != 4) {
            activity.setAdapterData(null, false);
        } else {
            model.fetchAdList("203", new ResultCallback() {
                @Override
                public void onSuccess(Object result) {
                    AdInfoListResponse adResponse = (AdInfoListResponse) result;
                    List<AdPositionInfo> adPositionInfos = adResponse.getAdPositionInfoList();
                    // setAdapterData is called once per ad position, in list order, each time with
                    // true.
                    for (AdPositionInfo positionInfo : adPositionInfos) {
                        positionInfo.getId();
                        List<AdInfo> adImageInfos = positionInfo.getAdContents();
                        activity.setAdapterData(adImageInfos, true);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // A failed fetch clears the adapter the same way as an unsupported state.
                    activity.setAdapterData(null, false);
                }
            });
        }
    }
}
