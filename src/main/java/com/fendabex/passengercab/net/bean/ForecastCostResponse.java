/*
 * Wraps one ForecastCostBean breakdown on top of the ProtocolResponse base; the breakdown is null
 * until setCostBean is called.
 */
package com.fendabex.passengercab.net.bean;

public class ForecastCostResponse extends ProtocolResponse {
    private ForecastCostBean costBean;//明细

    public ForecastCostBean getCostBean() {
        return costBean;
    }

    public void setCostBean(ForecastCostBean costBean) {
        this.costBean = costBean;
    }
}
