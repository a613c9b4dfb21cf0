/*
 * Reply carrying a list of ad positions on top of ProtocolResponse. The list starts as an empty
 * ArrayList, so the getter returns an empty list rather than null until setAdPositionInfoList
 * stores something else.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告回复对应的实体
 */
public class AdInfoListResponse extends ProtocolResponse {
    private List<AdPositionInfo> adPositionInfoList = new ArrayList<AdPositionInfo>();

    public List<AdPositionInfo> getAdPositionInfoList() {
        return adPositionInfoList;
    }

    public void setAdPositionInfoList(List<AdPositionInfo> adPositionInfoList) {
        this.adPositionInfoList = adPositionInfoList;
    }
}
