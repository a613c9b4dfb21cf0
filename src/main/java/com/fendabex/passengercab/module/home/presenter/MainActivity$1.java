package com.fendabex.passengercab.module.home.presenter;

import com.amap.poisearch.util.CityModel;
import com.amap.poisearch.util.a_2;
import com.fendabex.net.ErrorInfo;
import com.fendabex.net.RequestContext;
import com.fendabex.net.ResponseCallback;
import com.fendabex.passengercab.net.bean.CityInfo;
import com.fendabex.passengercab.net.bean.GetCityListResponse;

/**
 * Rebuilds a_2.a with one CityModel per city in the city-list response.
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
        // Only a non-null response with code 0 changes a_2.a. On any other outcome the previous
        // entries stay, and errorinfo is not read.
        if(getcitylistresponse != null && getcitylistresponse.getCode() == 0)
        {
            // Cleared first so a repeated response replaces the entries rather than adding
            // duplicates.
            a_2.a.clear();
            for(CityInfo cityinfo : getcitylistresponse.getCityInfos()) {
                CityModel citymodel = new CityModel();
                citymodel.setCity(cityinfo.getCityName());
                citymodel.setCode(cityinfo.getCityCode());
                citymodel.setLat(cityinfo.getLatitude());
                citymodel.setLng(cityinfo.getLongitude());
                a_2.a.add(citymodel);
            }

        }
    }
}
