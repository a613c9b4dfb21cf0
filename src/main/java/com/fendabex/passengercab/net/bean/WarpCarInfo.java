/*
 * Pairs a service type string with a service text string; both are held exactly as set and read
 * back through plain getters and setters.
 */
package com.fendabex.passengercab.net.bean;

public class WarpCarInfo {
    private String serviceText;
    private String serviceType;


    public String getServiceText() {
        return serviceText;
    }


    public String getServiceType() {
        return serviceType;
    }


    public void setServiceText(String serviceText) {
        this.serviceText = serviceText;
    }


    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
