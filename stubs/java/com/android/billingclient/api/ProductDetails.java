/*
 * Stand-in for Google Play Billing (com.android.billingclient, not served by the registry):
 * only the members this app calls. See BillingClient.
 */
package com.android.billingclient.api;

/**
 * Every product the stand-in's store lists sells once at US$0.99.
 */
public class ProductDetails {
    private final String mProductId;

    ProductDetails(String productId) {
        mProductId = productId;
    }

    public String getProductId() {
        return mProductId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        // Always present here, while Play returns null for products without a one-time offer, such
        // as subscriptions.
        return new OneTimePurchaseOfferDetails();
    }

    public static class OneTimePurchaseOfferDetails {
        public String getFormattedPrice() {
            return "US$0.99";
        }

        public String getPriceCurrencyCode() {
            return "USD";
        }

        public long getPriceAmountMicros() {
            return 990000;
        }
    }
}
