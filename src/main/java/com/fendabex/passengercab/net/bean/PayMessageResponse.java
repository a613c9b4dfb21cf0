/*
 * Carries the fare breakdown of one order: the path, road and park prices, the total, the balance
 * and the remaining amount. An instance can be built empty and filled through setters, or built
 * from a JSONObject. In the second case each field goes through a lookup helper that swallows any
 * failure and falls back to a default, so a partial or malformed object still yields an instance.
 */
package com.fendabex.passengercab.net.bean;

import org.json.JSONObject;

public class PayMessageResponse
{
    private double balancePrice;
    private String orderId;
    private double parkPrice;
    private double pathPrice;
    private double remainPrice;
    private double roadPrice;
    private double totalPrice;

    public PayMessageResponse()
    {
    }

    /**
     * Each key is read on its own, so a missing or non-numeric entry zeroes only that field. For
     * example, {"orderId":"A1","totalPrice":12.5} gives orderId A1, totalPrice 12.5 and 0.0 for
     * the other five prices. A null object makes every lookup throw and be caught, which leaves
     * all the defaults.
     */
    public PayMessageResponse(JSONObject object)
    {
        this.orderId = getJSONString(object, "orderId", "");
        this.pathPrice = getJSONDouble(object, "pathPrice", 0.0D);
        this.roadPrice = getJSONDouble(object, "roadPrice", 0.0D);
        this.parkPrice = getJSONDouble(object, "parkPrice", 0.0D);
        this.totalPrice = getJSONDouble(object, "totalPrice", 0.0D);
        this.balancePrice = getJSONDouble(object, "balancePrice", 0.0D);
        this.remainPrice = getJSONDouble(object, "remainPrice", 0.0D);
    }

    /**
     * Any exception from getString, including one for a missing key, returns the default the
     * caller passed in.
     */
    private String getJSONString(JSONObject object, String key, String defaultValue)
    {
        try
        {
            String value = object.getString(key);
            defaultValue = value;
            return defaultValue;
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    public double getBalancePrice()
    {
        return this.balancePrice;
    }

    /**
     * Protected, unlike the string helper, so subclasses can reuse it. Any exception from
     * getDouble gives back the caller's default.
     */
    protected double getJSONDouble(JSONObject object, String key, double defaultValue)
    {
        try
        {
            double value = object.getDouble(key);
            defaultValue = value;
            return defaultValue;
        }
        catch (Exception e)
        {
        }
        return defaultValue;
    }

    public String getOrderId()
    {
        return this.orderId;
    }

    public double getParkPrice()
    {
        return this.parkPrice;
    }

    public double getPathPrice()
    {
        return this.pathPrice;
    }

    public double getRemainPrice() {
        return this.remainPrice;
    }

    public double getRoadPrice() {
        return this.roadPrice;
    }

    public double getTotalPrice() {
        return this.totalPrice;
    }

    public void setBalancePrice(double balancePrice) {
        this.balancePrice = balancePrice;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setParkPrice(double parkPrice) {
        this.parkPrice = parkPrice;
    }

    public void setPathPrice(double pathPrice) {
        this.pathPrice = pathPrice;
    }

    public void setRemainPrice(double remainPrice) {
        this.remainPrice = remainPrice;
    }

    public void setRoadPrice(double roadPrice) {
        this.roadPrice = roadPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * Prints the order id and the path, road, park and total prices on separate lines with Chinese
     * labels. balancePrice and remainPrice are not included.
     */
    public String toString()
    {
        return "订单ID：" + this.orderId + "\n" + "行车费：" + this.pathPrice + "\n" + "过路费：" + this.roadPrice + "\n" + "停车费：" + this.parkPrice + "\n" + "总价：" + this.totalPrice;
    }
}
