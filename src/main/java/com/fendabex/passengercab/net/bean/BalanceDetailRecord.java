/*
 * One balance change, made Parcelable so it can be passed between Android components.
 * writeToParcel and the Parcel constructor form a pair: the constructor reads the four fields in
 * the exact order they are written, and Android reaches that constructor through CREATOR.
 */
package com.fendabex.passengercab.net.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 余额变动Bean
 */
public class BalanceDetailRecord implements Parcelable {
    /**
     * balanceDesc	余额变动描述
     * time	变动时间
     * money	变动的金额
     * sign	1：增加，2：减少
     */
    private String balanceDesc;
    /**
     * Change time as a long; this class fixes no unit and does no conversion.
     */
    private long time;
    /**
     * Direction flag kept as a String, so compare it as text such as "1" rather than as a number.
     */
    private String sign;
    private double money;

    public BalanceDetailRecord() {

    }

    /**
     * Reads string, long, string, double; this order must match writeToParcel, or each value lands
     * in the wrong field.
     */
    protected BalanceDetailRecord(Parcel in) {
        balanceDesc = in.readString();
        time = in.readLong();
        sign = in.readString();
        money = in.readDouble();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(balanceDesc);
        dest.writeLong(time);
        dest.writeString(sign);
        dest.writeDouble(money);
    }

    public static final Creator<BalanceDetailRecord> CREATOR = new Creator<BalanceDetailRecord>() {
        @Override
        public BalanceDetailRecord createFromParcel(Parcel in) {
            return new BalanceDetailRecord(in);
        }

        @Override
        public BalanceDetailRecord[] newArray(int size) {
            return new BalanceDetailRecord[size];
        }
    };

    public String getBalanceDesc() {
        return balanceDesc;
    }

    public double getMoney() {
        return money;
    }

    public String getSign() {
        return sign;
    }

    public long getTime() {
        return time;
    }

    public void setBalanceDesc(String balanceDesc) {
        this.balanceDesc = balanceDesc;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
