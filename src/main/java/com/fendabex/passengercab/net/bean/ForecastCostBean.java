/*
 * Holds one fare forecast as a flat set of distances, durations and their charges, plus lists of
 * period rules and tag rules. Each getter returns what its matching setter last stored. Nothing
 * here adds the parts together or applies the discount, so totalPrice matches the parts only if
 * whoever fills the bean makes it so. Unset amounts read as 0.0 and unset lists read as null.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

/**
 * Plain holder with only the default constructor, so a fresh instance has every amount at zero and
 * both rule lists null until they are set.
 */
public class ForecastCostBean {
    private double path;//行驶路径
    private double nightDistance;//夜间行驶里程
    private double basePrice;//基础价格
    private double pathPrice;//行驶路径价格
    private double beyondDistance;//超出里程
    private double beyondPrice;//超出里程价格
    private double duration;//行驶时间
    private double durationPrice;//行驶时间价格
    private double restDuration;//休息时间
    private double restDurationPrice;//休息时间价格
    /**
     * Distance counterpart of restDuration, priced separately by restDistancePrice; both start at
     * 0.0.
     */
    private double restDistance;
    private double restDistancePrice;
    private double nightPrice;//夜间费用
    private double nightTime;//夜间时间
    private double supplementPrice;//时段补充价
    private double coupon;//优惠券
    /**
     * Stored as a factor rather than a percentage, so a 20% reduction arrives as 0.8 and not 20;
     * no code in this class multiplies it into totalPrice.
     */
    private double dynamicDiscountRate;//动态折扣 (1表示原价，0.8标识8折)
    /**
     * Held exactly as given and not recomputed from the component prices or the coupon, so
     * changing a component through its setter leaves this value as it was.
     */
    private double totalPrice;//预测价格
    private List<PeriodRuleBean> periodRule;//时段规则
    private List<TagRule> tagRule;//标签

    public double getBasePrice() {
        return basePrice;
    }

    public double getBeyondDistance() {
        return beyondDistance;
    }

    public double getBeyondPrice() {
        return beyondPrice;
    }

    public double getCoupon() {
        return coupon;
    }

    public double getDuration() {
        return duration;
    }

    public double getDurationPrice() {
        return durationPrice;
    }

    public double getDynamicDiscountRate() {
        return dynamicDiscountRate;
    }

    public double getNightDistance() {
        return nightDistance;
    }

    public double getNightPrice() {
        return nightPrice;
    }

    public double getNightTime() {
        return nightTime;
    }

    public double getPath() {
        return path;
    }

    public double getPathPrice() {
        return pathPrice;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean's rules; it
     * is null if never set.
     */
    public List<PeriodRuleBean> getPeriodRule() {
        return periodRule;
    }

    public double getRestDistance() {
        return restDistance;
    }

    public double getRestDistancePrice() {
        return restDistancePrice;
    }

    public double getRestDuration() {
        return restDuration;
    }

    public double getRestDurationPrice() {
        return restDurationPrice;
    }

    public double getSupplementPrice() {
        return supplementPrice;
    }

    public List<TagRule> getTagRule() {
        return tagRule;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setBasePrice(double basePrice) {
        this.basePrice = basePrice;
    }

    public void setBeyondDistance(double beyondDistance) {
        this.beyondDistance = beyondDistance;
    }

    public void setBeyondPrice(double beyondPrice) {
        this.beyondPrice = beyondPrice;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public void setDurationPrice(double durationPrice) {
        this.durationPrice = durationPrice;
    }

    public void setDynamicDiscountRate(double dynamicDiscountRate) {
        this.dynamicDiscountRate = dynamicDiscountRate;
    }

    public void setNightDistance(double nightDistance) {
        this.nightDistance = nightDistance;
    }

    public void setNightPrice(double nightPrice) {
        this.nightPrice = nightPrice;
    }

    public void setNightTime(double nightTime) {
        this.nightTime = nightTime;
    }

    public void setPath(double path) {
        this.path = path;
    }

    public void setPathPrice(double pathPrice) {
        this.pathPrice = pathPrice;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getPeriodRule.
     */
    public void setPeriodRule(List<PeriodRuleBean> periodRule) {
        this.periodRule = periodRule;
    }

    public void setRestDistance(double restDistance) {
        this.restDistance = restDistance;
    }

    public void setRestDistancePrice(double restDistancePrice) {
        this.restDistancePrice = restDistancePrice;
    }

    public void setRestDuration(double restDuration) {
        this.restDuration = restDuration;
    }

    public void setRestDurationPrice(double restDurationPrice) {
        this.restDurationPrice = restDurationPrice;
    }

    public void setSupplementPrice(double supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    /**
     * Works like setPeriodRule: the reference is kept and null is accepted.
     */
    public void setTagRule(List<TagRule> tagRule) {
        this.tagRule = tagRule;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }
}
