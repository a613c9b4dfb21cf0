/*
 * Reply carrying driver comment tags. Unlike the other list replies here, the list has no initial
 * value, so it is null until set.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

public class DriverCommentTagResponse extends ProtocolResponse {

    private List<DriverCommentTag> driverCommentTagList;

    public List<DriverCommentTag> getDriverCommentTagList() {
        return driverCommentTagList;
    }

    public void setDriverCommentTagList(List<DriverCommentTag> driverCommentTagList) {
        this.driverCommentTagList = driverCommentTagList;
    }
}
