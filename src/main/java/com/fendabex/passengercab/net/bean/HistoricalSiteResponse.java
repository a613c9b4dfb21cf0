/*
 * Carries a list of HistoricalSiteBean locations on top of the ProtocolResponse base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class HistoricalSiteResponse extends ProtocolResponse {
    /**
     * Starts empty rather than null; setAddressList replaces the reference and can set it to null.
     */
    private List<HistoricalSiteBean> addressList = new ArrayList<>();

    public List<HistoricalSiteBean> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<HistoricalSiteBean> addressList) {
        this.addressList = addressList;
    }
}
