/*
 * Models flight lookup. The presenter queries by flight number and date, optionally narrowed by
 * airport, and selects a flight. The view shows a date picker over a list of matching flights,
 * receives one completed FlightInfo, or shows a toast.
 */
package com.fendabex.passengercab.callcar;

import com.fendabex.passengercab.base.BasePresenter;
import com.fendabex.passengercab.base.BaseView;
import com.fendabex.passengercab.net.bean.FlightInfo;

import java.util.List;

public interface FlightContract {

    interface FlightModel {

        /**
         * Every model call here uses a raw callback, so success data reaches the presenter
         * untyped.
         */
        void addFlight(FlightInfo flightInfo, ResultCallback result);

        void searchFlights(String flightNo, String date, ResultCallback result);

        void fetchFlightsByDate(String flightNo, String date, String airport, ResultCallback result);
    }

    interface FlightView extends BaseView<FlightPresenter> {

        void showDatePicker(List<FlightInfo> flights);

        void fetchFlighInfoCompleted(FlightInfo flightInfo);

        void showToast(String msg);
    }

    interface FlightPresenter extends BasePresenter<FlightView> {

        void queryFlight(String flightNo, String date);

        void queryFlightByDate(String flightNo, String date, String airport);

        void selectFlight(FlightInfo flightInfo);
    }
}
