/*
 * Pairs a UserInfo record with the user's list of CommonAddressBean entries, on top of the
 * ProtocolResponse base.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

public class GetUserInfoResponse extends ProtocolResponse {
    /**
     * Null until set; getAddressBeanList returns the stored list itself, not a copy.
     */
    private List<CommonAddressBean> addressBeanList;//常用地址
    private UserInfo userInfo;

    public List<CommonAddressBean> getAddressBeanList() {
        return addressBeanList;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setAddressBeanList(List<CommonAddressBean> addressBeanList) {
        this.addressBeanList = addressBeanList;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
