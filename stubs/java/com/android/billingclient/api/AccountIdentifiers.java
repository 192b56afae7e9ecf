/*
 * Stand-in for Google Play Billing (com.android.billingclient, not served by the registry):
 * only the members this app calls. See BillingClient.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {
    private final String mObfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public String getObfuscatedAccountId() {
        return mObfuscatedAccountId;
    }
}
