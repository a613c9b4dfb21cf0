/*
 * Stand-in for the AMap pick-up-spot SDK's recommend result (obfuscated as
 * com.amap.api.col.track.np; the SDK is not served): b holds the recommended spots, nearest
 * first, as RecommendRequestManager found them.
 */
package com.amap.api.col.track;

import com.amap.pickupspot.RecommendSpotInfo;

import java.util.ArrayList;
import java.util.List;

public class np {

    public List<RecommendSpotInfo> b = new ArrayList<RecommendSpotInfo>();
}
