/*
 * Names a terminal and gives its coordinates. It can be passed between Android components as a
 * Parcelable, which writes and reads the name, longitude and latitude in that fixed order.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Terminal implements Parcelable
{
    public double latitude;
    public double longitude;
    public String terminalName;

    public Terminal()
    {
    }

    /**
     * Must read in the same order writeToParcel writes; reordering either side silently swaps the
     * two doubles.
     */
    protected Terminal(Parcel parcel)
    {
        this.terminalName = parcel.readString();
        this.longitude = parcel.readDouble();
        this.latitude = parcel.readDouble();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.terminalName);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
    }

    /**
     * Static creator that Android's Parcelable mechanism uses to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<Terminal> CREATOR = new Parcelable.Creator<Terminal>()
    {
        public Terminal createFromParcel(Parcel parcel)
        {
            return new Terminal(parcel);
        }

        public Terminal[] newArray(int size)
        {
            return new Terminal[size];
        }
    };
}
