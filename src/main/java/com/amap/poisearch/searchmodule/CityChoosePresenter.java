/*
 * Connects a CityChooseWidget to the caller's callback. createView builds the widget once, binds
 * this presenter as its delegate and loads the first city list. After that, selections, cancels
 * and searches come back through the delegate methods. Searches reload the list through
 * LocationUtils using the context saved by createView, so createView must run before any search or
 * display call.
 */
package com.amap.poisearch.searchmodule;

import android.content.Context;
import android.view.View;

import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class CityChoosePresenter implements CityChooseContract.CityChooseDelegate{
    private CityChooseContract.CityChooseCallback callback;
    private CityChooseContract.CityChooseView view;
    private Context context;

    public View createView(Context context,int type) {
        if (context == null) {
            return null;
        }
        this.context = context;
        // Only the first call builds the widget; later calls return the same view and ignore the
        // new type.
        if (view == null) {
            view = new CityChooseWidget(context);
            view.bindDelegate(this);
            ArrayList<CityModel> cityList;
            LocationUtils.setCityFilter((HashSet) null);
            // Types 0 and 4 load a type-specific list and fill the quick bar; any other type loads
            // the list from the context and leaves the quick bar untouched.
            if (type == 0 || type == 4) {
                cityList = LocationUtils.getCityListByType(type);
                String[] sClickItems = LocationUtils.getQuickBarItems().toArray(new String[0]);
                view.updateCityQuickBar(sClickItems);
            } else {
                cityList = LocationUtils.getCityList(context);
            }
            showCityList(cityList);
        }
        return (View) view;
    }

    /**
     * Until setCallback is called, selections and cancels are dropped.
     */
    @Override
    public void selectCity(CityModel cityModel) {
        if (callback != null) {
            callback.onCitySelected(cityModel);
        }
    }
    @Override
    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setCallback(CityChooseContract.CityChooseCallback callback) {
        this.callback = callback;
    }

    /**
     * Both display methods use the view built by createView and need that call to have happened
     * first.
     */
    public void showCurrentCity(String  name) {
        view.setCurrCity(name);
    }
    public void showCityList(ArrayList<CityModel> cityList) {
        view.loadCityList(cityList);
    }

    @Override
    public void search(String key) {
        ArrayList<CityModel> cityList = LocationUtils.searchCities(context, key);
        showCityList(cityList);
    }
}
