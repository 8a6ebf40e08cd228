package com.norlemex.illdvm.baijiacaifu.model;

/**
 * Holds a service entry with a type, a number and a name, all strings returned exactly as set and
 * null on a fresh instance.
 */
public class ServiceByModel {
    private String service_type;
    /**
     * service_number is text, so leading zeros or separators survive, and it needs parsing before
     * any numeric use.
     */
    private String service_number;
    private String service_name;

    public String getService_name() {
        return service_name;
    }

    public String getService_number() {
        return service_number;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setService_number(String service_number) {
        this.service_number = service_number;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }
}
