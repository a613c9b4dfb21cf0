/*
 * Declares the contract for picking a city: the view shows the current city and lists and passes
 * user actions to a delegate, and the delegate reports the final choice or a cancel through a
 * callback.
 */
package com.amap.poisearch.searchmodule;

import com.fendabex.passengercab.utils.CityModel;

import java.util.ArrayList;

public interface CityChooseContract {
    public interface CityChooseCallback {
        void onCitySelected(CityModel cityModel);

        void onCancel();
    }
    public interface CityChooseView{
        void bindDelegate(CityChooseDelegate delegate);
        void updateCityQuickBar(String[] sClickItems);
        void setCurrCity(String cityName);
        void loadCityList(ArrayList<CityModel> cityList);
    }
    public interface CityChooseDelegate{
        void selectCity(CityModel cityModel);
        void cancel();
        void search(String key);
    }

}
