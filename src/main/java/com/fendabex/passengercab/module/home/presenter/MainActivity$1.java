package com.fendabex.passengercab.module.home.presenter;

import com.fendabex.net.ErrorInfo;
import com.fendabex.net.RequestContext;
import com.fendabex.net.ResponseCallback;
import com.fendabex.passengercab.net.bean.CityInfo;
import com.fendabex.passengercab.net.bean.GetCityListResponse;
import com.fendabex.passengercab.utils.CityModel;
import com.fendabex.passengercab.utils.LocationUtils;

/**
 * Rebuilds LocationUtils.cityList with one CityModel per city in the city-list response.
 */
class MainActivity$1 extends ResponseCallback<GetCityListResponse> {
    final MainActivity activity;
    
    MainActivity$1(MainActivity mainactivity) {
        super();
        activity = mainactivity;
    }

    @Override
    public void onResponse(RequestContext requestcontext, GetCityListResponse getcitylistresponse, ErrorInfo errorinfo)
    {
        // Only a non-null response with code 0 changes LocationUtils.cityList. On any other outcome the previous
        // entries stay, and errorinfo is not read.
        if(getcitylistresponse != null && getcitylistresponse.getCode() == 0)
        {
            // Cleared first so a repeated response replaces the entries rather than adding
            // duplicates.
            LocationUtils.cityList.clear();
            for(CityInfo cityinfo : getcitylistresponse.getCityInfos()) {
                CityModel citymodel = new CityModel();
                citymodel.setCity(cityinfo.getCityName());
                citymodel.setCode(cityinfo.getCityCode());
                citymodel.setLat(cityinfo.getLatitude());
                citymodel.setLng(cityinfo.getLongitude());
                LocationUtils.cityList.add(citymodel);
            }

        }
    }
}
