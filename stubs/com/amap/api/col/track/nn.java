/*
 * Stand-in for the AMap pick-up-spot SDK's recommend request (obfuscated as
 * com.amap.api.col.track.nn; the SDK is not served): the point to find spots around, the search
 * radius in metres and the most spots wanted. RecommendRequestManager.requestRecommend sends it.
 */
package com.amap.api.col.track;

import com.amap.api.maps.model.LatLng;

public class nn {

    public final LatLng a;
    public final int b;
    public final int c;

    public nn(LatLng target, int radius, int maxCount) {
        this.a = target;
        this.b = radius;
        this.c = maxCount;
    }
}
