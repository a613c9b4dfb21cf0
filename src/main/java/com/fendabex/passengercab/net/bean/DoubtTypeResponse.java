/*
 * Reply listing complaint reason types. The list starts as an empty ArrayList, so the getter
 * returns an empty list rather than null until it is replaced.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉的原因返回查询
 */
public class DoubtTypeResponse extends ProtocolResponse {
    private List<DoubtBillTypeBean> doubtBillTypeBeans = new ArrayList<DoubtBillTypeBean>();

    public List<DoubtBillTypeBean> getDoubtBillTypeBeans() {
        return doubtBillTypeBeans;
    }

    public void setDoubtBillTypeBeans(List<DoubtBillTypeBean> doubtBillTypeBeans) {
        this.doubtBillTypeBeans = doubtBillTypeBeans;
    }
}
