/*
 * Drives order creation. The presenter handles multi-select service tags, switches car level and
 * places an order from an OrderRequestInfo. The model fetches user tags, ads, car types and a
 * price estimate, and creates the order, all through raw callbacks. The view receives the price
 * panel with a time value, the new order id, the tag list and the car-type pages, or is sent to
 * recharge for an order id.
 */
package com.fendabex.passengercab.callcar;

import com.amap.api.services.core.PoiItem;
import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.CarLevelBean;
import com.fendabex.passengercab.net.bean.FlightInfo;
import com.fendabex.passengercab.net.bean.OrderRequestInfo;
import com.fendabex.passengercab.net.bean.PriceBean;
import com.fendabex.passengercab.net.bean.UserTagInfo;

import java.util.List;

public interface OrderCreateContract {

    interface OrderCreateModel {

        /**
         * Takes a numeric service id, while the presenter's setServiceTags receives its id as a
         * string.
         */
        void fetchUserTags(int serviceId, ResultCallback result);

        void fetchAdList(String orderId, ResultCallback result);

        /**
         * Passes start and destination both as name and address strings and as PoiItem objects,
         * together with a FlightInfo and the city code and car level.
         */
        void createOrder(String cityCode, int carLevel, String startName,
                         String startAddr, String destName, String destAddr,
                         PoiItem from, PoiItem dest, FlightInfo flight, ResultCallback result);

        /**
         * Uses the same OrderRequestInfo that placeOrder takes; the returned car levels are the
         * kind setCarTypePagerAdapter shows.
         */
        void fetchCarTypes(OrderRequestInfo request, ResultCallback result);

        /**
         * Takes the same OrderRequestInfo as fetchCarTypes, plus a CarLevelBean list of the kind
         * setCarTypePagerAdapter shows.
         */
        void estimatePrice(OrderRequestInfo request, List<CarLevelBean> tarrif, ResultCallback result);
    }


    interface OrderCreateView extends BaseView<OrderCreatePresenter> {

        /**
         * Takes a PriceBean with a long time value.
         */
        void upDatePanel(PriceBean price, long time);

        void setOrderId(String orderId);

        void setServiceTag(List<UserTagInfo> tagList);

        /**
         * Index positions in this list are what selectCarLevel receives.
         */
        void setCarTypePagerAdapter(List<CarLevelBean> carTarrifList);

        void toRecharge(String orderId);
    }


    interface OrderCreatePresenter extends BasePresenter<OrderCreateView> {

        /**
         * 处理服务标签多选
         *
         * @param serviceId
         * @param serviceName
         * @param serviceState
         * @param isHuiXian
         */
        void setServiceTags(String serviceId, String serviceName,
                            int serviceState, boolean[] isHuiXian);

        /**
         * Shares the boolean flag array of setServiceTags, with an operation string in place of
         * the tag details.
         */
        void toggleService(String oper, boolean[] isHuiXian);

        /**
         * 预下单
         *
         * @param ordeRequest
         */
        void placeOrder(OrderRequestInfo ordeRequest);

        /**
         * 切换车型
         *
         * @param index
         */
        void selectCarLevel(int index);

    }

}
