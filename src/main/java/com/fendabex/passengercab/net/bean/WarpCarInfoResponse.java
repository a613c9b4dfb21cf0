/*
 * Wraps a list of WarpCarInfo entries on top of ProtocolResponse.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

public class WarpCarInfoResponse extends ProtocolResponse {
    /**
     * Has no starting value, so the getter returns null until the setter is called.
     */
    private List<WarpCarInfo> warpCarInfos;

    public List<WarpCarInfo> getWarpCarInfos() {
        return warpCarInfos;
    }

    public void setWarpCarInfos(List<WarpCarInfo> warpCarInfos) {
        this.warpCarInfos = warpCarInfos;
    }
}
