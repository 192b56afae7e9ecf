/*
 * Stand-in for Google Play Billing (com.android.billingclient, not served by the registry):
 * only the members this app calls. See BillingClient.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Play answers unpaid: billing is unavailable, so the client never becomes ready. Only a test's
 * own call to setPaid(true) lets a purchase through; then a launched flow hands its listener a
 * purchase carrying the product, a new token and the obfuscated account id, which stays owned
 * until it is consumed. Callbacks arrive on the main thread, as from the real library.
 */
public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    private static boolean sPaid;
    private static final List<Purchase> sOwned = new ArrayList<>();

    /** For tests only. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    private final Context mContext;
    private final PurchasesUpdatedListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnected;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        mContext = context;
        mListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private static BillingResult result() {
        return new BillingResult(sPaid ? BillingResponseCode.OK : BillingResponseCode.BILLING_UNAVAILABLE);
    }

    public void startConnection(BillingClientStateListener listener) {
        mConnected = true;
        mHandler.post(() -> listener.onBillingSetupFinished(result()));
    }

    public boolean isReady() {
        return mConnected && sPaid;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        if (sPaid) {
            for (QueryProductDetailsParams.Product product : params.products) {
                details.add(new ProductDetails(product.productId));
            }
        }
        mHandler.post(() -> listener.onProductDetailsResponse(result(), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // No purchase screen appears and the activity is unused. With sPaid set, the purchase
        // completes at once. Otherwise the listener is never called, whereas Play shows its own
        // flow and reports the user's choice.
        BillingResult result = result();
        if (sPaid) {
            List<Purchase> purchases = new ArrayList<>();
            for (BillingFlowParams.ProductDetailsParams p : params.productDetailsParams) {
                Purchase purchase = new Purchase(mContext.getPackageName(), p.productDetails.getProductId(),
                        UUID.randomUUID().toString(), params.obfuscatedAccountId);
                purchases.add(purchase);
                sOwned.add(purchase);
            }
            mHandler.post(() -> mListener.onPurchasesUpdated(result, purchases));
        }
        return result;
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        BillingResult result = !sPaid ? result()
                : new BillingResult(sOwned.removeIf(p -> p.getPurchaseToken().equals(params.purchaseToken))
                        ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED);
        mHandler.post(() -> listener.onConsumeResponse(result, params.purchaseToken));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases = sPaid ? new ArrayList<>(sOwned) : new ArrayList<>();
        mHandler.post(() -> listener.onQueryPurchasesResponse(result(), purchases));
    }

    public static class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            // Does nothing here. The stub never makes pending purchases, so every purchase it
            // creates is already purchased.
            return this;
        }

        public BillingClient build() {
            // A null listener is accepted here, whereas Play's builder throws when no purchases
            // listener was set.
            return new BillingClient(mContext, mListener);
        }
    }
}
