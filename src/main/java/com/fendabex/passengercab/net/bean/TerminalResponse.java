/*
 * Extends ProtocolResponse; terminalList stays null until set, for example when a reply leaves it
 * out, so the reader has to handle a null list.
 */
package com.fendabex.passengercab.net.bean;

import java.util.List;

/**
 * Terminals of an airport.
 */
public class TerminalResponse extends ProtocolResponse {
    private List<Terminal> terminalList;

    public List<Terminal> getTerminalList() {
        return terminalList;
    }

    public void setTerminalList(List<Terminal> terminalList) {
        this.terminalList = terminalList;
    }
}
