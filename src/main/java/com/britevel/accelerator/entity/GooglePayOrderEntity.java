/*
 * Wraps one order number, exposed read-only through getOrderNumber.
 */
package com.britevel.accelerator.entity;

public class GooglePayOrderEntity {
    private String orderNumber;

    public String getOrderNumber() {
        return orderNumber;
    }
}
