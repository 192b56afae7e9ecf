/*
 * Stand-in for Google Play Billing (com.android.billingclient, not served by the registry):
 * only the members this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mPackageName;
    private final String mProductId;
    private final String mPurchaseToken;
    private final String mObfuscatedAccountId;

    Purchase(String packageName, String productId, String purchaseToken, String obfuscatedAccountId) {
        mPackageName = packageName;
        mProductId = productId;
        mPurchaseToken = purchaseToken;
        mObfuscatedAccountId = obfuscatedAccountId;
    }

    public int getPurchaseState() {
        // Always purchased here. Play also reports pending purchases, which this stub never makes.
        return PurchaseState.PURCHASED;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public List<String> getProducts() {
        return Collections.singletonList(mProductId);
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    /** The stand-in signs nothing. */
    public String getSignature() {
        return "";
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return new AccountIdentifiers(mObfuscatedAccountId);
    }
}
