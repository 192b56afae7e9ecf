/*
 * One past order held as four strings (service name, pay time, duration and amount), so nothing
 * here parses or adds them.
 */
package com.britevel.accelerator.entity;

public class OrderEntity {
    private String serviceName;
    private String payTime;
    private String serviceDuration;
    private String payAmount;

    public String getServiceName() {
        return serviceName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getServiceDuration() {
        return serviceDuration;
    }

    public String getPayAmount() {
        return payAmount;
    }
}
