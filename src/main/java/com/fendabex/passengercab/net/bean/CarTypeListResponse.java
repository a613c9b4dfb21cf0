/*
 * Reply wrapping a list of CarTypeBean objects; the list starts empty, not null, and the setter
 * replaces it outright.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型列表回复
 */
public class CarTypeListResponse extends ProtocolResponse {
    private List<CarTypeBean> carTypeBeans = new ArrayList<CarTypeBean>();

    public List<CarTypeBean> getCarTypeBeans() {
        return carTypeBeans;
    }

    public void setCarTypeBeans(List<CarTypeBean> carTypeBeans) {
        this.carTypeBeans = carTypeBeans;
    }
}
