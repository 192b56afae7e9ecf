/*
 * Stand-in for Google Play Billing (com.android.billingclient, not served by the registry):
 * only the members this app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class BillingResult {
    private final int mResponseCode;

    /**
     * No debug message is kept, unlike Play's BillingResult.
     */
    BillingResult(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }

    @Override
    public String toString() {
        return "BillingResult{responseCode=" + mResponseCode + "}";
    }
}
