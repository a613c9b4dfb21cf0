/*
 * Extends ProtocolResponse with a list of UndoOrder entries that starts empty; the setter replaces
 * it with the caller's list reference.
 */
package com.fendabex.passengercab.net.bean;

import java.util.ArrayList;
import java.util.List;

public class UndoOrderResponse extends ProtocolResponse
{
    private List<UndoOrder> undoOrderList = new ArrayList<>();

    public List<UndoOrder> getUndoOrderList()
    {
        return this.undoOrderList;
    }

    public void setUndoOrderList(List<UndoOrder> undoOrderList)
    {
        this.undoOrderList = undoOrderList;
    }
}
