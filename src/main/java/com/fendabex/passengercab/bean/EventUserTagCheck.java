/*
 * Holds a numeric id and a selected flag, starting at their defaults of 0 and false.
 */
package com.fendabex.passengercab.bean;

public class EventUserTagCheck {
    private boolean isSelect;
    private int id;

    public int getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
