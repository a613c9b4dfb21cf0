/*
 * Wraps a list of CommonAddressBean entries in a ProtocolResponse.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

public class PassengerAddressResponse extends ProtocolResponse{

    /**
     * Not initialized, so getAddressBeanList returns null until setAddressBeanList is called.
     */
    private List<CommonAddressBean> addressBeanList;

    public List<CommonAddressBean> getAddressBeanList() {
        return addressBeanList;
    }

    public void setAddressBeanList(List<CommonAddressBean> addressBeanList) {
        this.addressBeanList = addressBeanList;
    }
}
