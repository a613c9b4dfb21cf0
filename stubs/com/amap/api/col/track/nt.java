/*
 * Stand-in for the AMap pick-up-spot SDK's snap statistics (obfuscated as
 * com.amap.api.col.track.nt; the SDK is not served): a(...) records that the pin snapped to a
 * recommended spot, either right after the spots arrived (true) or after a camera move (false).
 */
package com.amap.api.col.track;

import android.content.Context;
import android.util.Log;

import com.amap.pickupspot.RecommendSpotInfo;

public class nt {

    public static void a(Context context, RecommendSpotInfo spot, boolean onArrival) {
        Log.d("AMap_PickupSpot", "snapped to " + spot.title + (onArrival ? " on arrival" : " after a move"));
    }
}
