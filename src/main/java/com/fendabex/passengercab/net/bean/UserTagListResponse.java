/*
 * Wraps a list of UserTagInfo entries on top of ProtocolResponse, exposing the list through a
 * getter and a setter.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class UserTagListResponse extends ProtocolResponse {
    /**
     * Starts as an empty list, so the getter gives an empty list rather than null until the setter
     * replaces it; passing null to the setter brings null back.
     */
    private List<UserTagInfo> userTagInfos = new ArrayList<UserTagInfo>();


    public List<UserTagInfo> getUserTagInfos() {
        return userTagInfos;
    }


    public void setUserTagInfos(List<UserTagInfo> userTagInfos) {
        this.userTagInfos = userTagInfos;
    }


}
