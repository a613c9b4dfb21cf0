/*
 * Reply holding a list of balance change records. The list begins empty rather than null, so the
 * getter returns an empty list until setBalanceDetailRecords replaces it.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 余额变动列表
 */
public class BalanceDetailListResponse extends ProtocolResponse {
    private List<BalanceDetailRecord> balanceDetailRecords = new ArrayList<BalanceDetailRecord>();

    public List<BalanceDetailRecord> getBalanceDetailRecords() {
        return balanceDetailRecords;
    }

    public void setBalanceDetailRecords(List<BalanceDetailRecord> balanceDetailRecords) {
        this.balanceDetailRecords = balanceDetailRecords;
    }
}
