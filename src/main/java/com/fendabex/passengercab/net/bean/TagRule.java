package com.fendabex.passengercab.net.bean;

/**
 * Public fields with no accessors. tagPrice and tagRuleId stay zero until assigned.
 */
public class TagRule
{
    public String tagName;
    public double tagPrice;
    public long tagRuleId;
}
