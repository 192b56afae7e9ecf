/*
 * Immutable event carrying two public final flags, both set once in the constructor. isVipExpired
 * is boxed and may be null.
 */
package com.britevel.accelerator.entity;

public class VipExpireEvent {
    public final boolean status;

    public final Boolean isVipExpired;

    public VipExpireEvent(boolean status,Boolean isVipExpired) {
        this.status = status;
        this.isVipExpired = isVipExpired;
    }
}
