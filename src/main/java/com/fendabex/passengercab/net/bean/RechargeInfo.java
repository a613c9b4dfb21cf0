/*
 * Describes one recharge option by an integer id, an amount, a reward and description text. The
 * money values are floats, and the accessors store whatever they are given.
 */
package com.fendabex.passengercab.net.bean;

public class RechargeInfo
{
    private float amount;
    private String desc;
    private int id;
    private float reward;

    public float getAmount()
    {
        return this.amount;
    }

    public String getDesc()
    {
        return this.desc;
    }

    public int getId()
    {
        return this.id;
    }

    public float getReward()
    {
        return this.reward;
    }

    public void setAmount(float amount)
    {
        this.amount = amount;
    }

    public void setDesc(String desc)
    {
        this.desc = desc;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void setReward(float reward)
    {
        this.reward = reward;
    }
}
