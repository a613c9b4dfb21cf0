/*
 * Extends ProtocolResponse with a single unread count, which is 0 until it is set.
 */
package com.fendabex.passengercab.net.bean;

public class UnReadResponse extends ProtocolResponse
{
    private int Unreads;

    public int getUnreads()
    {
        return this.Unreads;
    }

    public void setUnreads(int unreads)
    {
        this.Unreads = unreads;
    }
}
