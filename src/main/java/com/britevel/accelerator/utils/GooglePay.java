package com.britevel.accelerator.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.britevel.accelerator.MyApplication;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.popup.LoadingDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GooglePay {
    private static final String TAG = "GooglePay";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile GooglePay INSTANCE;
    private BillingClient billingClient;
    /**
     * Created in toGooglePay, shown again by checkState, and dismissed by whichever later step
     * ends the chain; it stays null until the first toGooglePay call.
     */
    private LoadingDialog loadingDialog;
    /**
     * price, currency and amount are written by the product lookup in toGooglePay and read by the
     * purchase listener for analytics, so they always hold the values of the most recent lookup.
     */
    private String price;
    private String currency;
    private double amount;
    private Application app;
    /**
     * initGooglePlay runs before the analytics instance is assigned; this works because the
     * listener reads that instance only inside later billing callbacks.
     */
    private GooglePay(Application app) {
        this.app = app;
        initGooglePlay();
        instance = FirebaseAnalytics.getInstance(app);
    }

    /**
     * Billing callback for purchases made through launchBillingFlow. Only an OK result with a
     * non-null list is handled. Any other result, such as a user cancel, does nothing, so the
     * loading dialog is left to its earlier state. Each purchase is sent for server checking, and
     * analytics events are logged right away, before that check returns.
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
        Log.e(TAG, "onPurchasesUpdated: " + billingResult.toString());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e(TAG, "getPurchaseState: " + purchase.getPurchaseState());
                Log.e(TAG, "getPackageName: " + purchase.getPackageName());
                Log.e(TAG, "getProducts: " + purchase.getProducts());
                Log.e(TAG, "getPurchaseToken: " + purchase.getPurchaseToken());
                Log.e(TAG, "getSignature: " + purchase.getSignature());
                checkState(purchase);
                Bundle params = new Bundle();
                AppEventsLogger logger = AppEventsLogger.newLogger(this.app);
                params.putString("price", price);
                logger.logEvent("goumaichenggong", params);
                // Reports only the first product id of the purchase, with the cached currency and
                // amount from the last product lookup.
                logPurchasedEvent(1,"",purchase.getProducts().get(0),currency,new BigDecimal(amount));
                Bundle bundle = new Bundle();
                bundle.putString("price", price);
                this.instance.logEvent("goumaichenggong",bundle);
            }
        }
    };
    private FirebaseAnalytics instance;
    /**
     * The Application argument matters only on the first call. Every later call returns the
     * existing instance and ignores its argument.
     */
    public static GooglePay getInstance(Application app) {
        if (INSTANCE == null) {
            synchronized (GooglePay.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GooglePay(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Builds the client with the purchase listener, then connects. The listener is fixed at build
     * time, so a client built without it would never report purchases.
     */
    public void initGooglePlay() {
        //初始化Google Play
        billingClient = BillingClient.newBuilder(MyApplication.getApplication())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.e(TAG, "BillingClient: " + billingClient);
                    Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                    // After a successful connection, owned purchases are swept so that ones left
                    // unfinished in an earlier session still go through the server check and
                    // consume chain.
                    if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                        queryPurchasesAsync();
                    }
                }
                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }

    }
//purchase
    public void logPurchasedEvent(int numItems,String contentType,String contentId,String currency,BigDecimal price) {

            // Sends a purchase event to the Facebook SDK. Currency.getInstance throws if currency
            // is null or not an ISO 4217 code, so the cached currency must come from a completed
            // product lookup.
            Bundle params = new Bundle();
            params.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, numItems);
            params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, contentId);
            params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
            AppEventsLogger logger = AppEventsLogger.newLogger(app);
            logger.logPurchase(price, Currency.getInstance(currency), params);

    }


    /**
     * 谷歌支付
     *
     * @param productId 谷歌商品Id
     */
    public void toGooglePay(Activity activity, String productId, String out_trade_no) {
        // Fails fast with a toast when the billing connection is not ready, before any dialog is
        // shown.
        if (!isReady()) {
            Toast.makeText(activity, activity.getString(R.string.google_play_call_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        // Kept in a field, not a local, because the dismiss calls happen in later callbacks and in
        // other methods of the chain.
        loadingDialog = LoadingDialog.show(activity, activity.getString(R.string.please_wait));
        List<QueryProductDetailsParams.Product> skuList = new ArrayList<>();
        skuList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(skuList)
                        .build();
        if (billingClient != null) {
            // The response can arrive off the main thread, which is why every dialog and toast
            // call below is wrapped in runOnUiThread.
            billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                    (billingResult, productDetailsList) -> {
                        Log.e(TAG, "onProductDetailsResponse: ResponseCode = " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {//成功
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                }
                            });
                            //商品存在查询信息，可能为空结果
                            if (productDetailsList.size() > 0) {
                                Log.e(TAG, "onProductDetailsResponse: " + productDetailsList.get(0).getProductId());
                                // Only one product id was queried, so only the first entry is
                                // used.
                                ProductDetails productDetails = productDetailsList.get(0);
                                price= productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
                                currency=productDetails.getOneTimePurchaseOfferDetails().getPriceCurrencyCode();
                                // Play reports prices in micros, so 4990000 micros divided by
                                // 1000000 gives an amount of 4.99.
                                amount=(double) productDetails.getOneTimePurchaseOfferDetails().getPriceAmountMicros()/1000000;
                                Log.e(TAG,  "Payment amount: " + amount + "currency: " + currency);
                                List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                                        new ArrayList<>();

                                productDetailsParamsList.add(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                // For One-time product, setOfferToken method shouldn't be called.
                                                // For subscription products, setOfferToken method must be called.
                                                .build()
                                );
                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .setObfuscatedAccountId(out_trade_no)
                                        .build();
                                // The return value is only logged. The actual purchase outcome
                                // arrives later through purchasesUpdatedListener.
                                BillingResult responseCode = billingClient.launchBillingFlow(activity, billingFlowParams);
                                Log.e(TAG, "launchBillingFlow: " + responseCode.getResponseCode());
                                AppEventsLogger.newLogger(app).logEvent("shengchengdingdan");
                                instance.logEvent("shengchengdingdan",null);

                            } else {//没有商品数据
                                // The dialog was already dismissed above, so this branch only has
                                // to tell the user that the product was not found.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, activity.getString(R.string.product_invalid), Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                        } else {
                            //错误消息
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (loadingDialog != null) {
                                        if (loadingDialog.isShowing()) {
                                            loadingDialog.dismiss();
                                        }
                                    }
                                    Toast.makeText(activity, activity.getString(R.string.google_play_call_failed), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
        }
    }

    /**
     * First step for each purchase: asks the server to check the package name, first product id
     * and purchase token. Only a success leads on to consuming the purchase. Failure or error just
     * closes the dialog, and the purchase stays unconsumed.
     */
    private void checkState(Purchase purchase) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
        // Only the first product id is sent, matching the single-product purchases this class
        // starts.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("packageName", purchase.getPackageName());
        jsonObject.addProperty("productId", purchase.getProducts().get(0));
        jsonObject.addProperty("purchaseToken", purchase.getPurchaseToken());
        NetWorkUtils.checkOrderState(jsonObject, new BaseObserver<String>(app, false) {
            @Override
            public void onSuccess(String data) {
                handlePurchase(purchase);
            }

            @Override
            public void onFail(BaseResponse<String> data) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Consumes the purchase token with Play so the same one-time product can be bought again. The
     * server is told about the purchase only after Play confirms the consume.
     */
    private void handlePurchase(Purchase purchase) {
        // Purchase retrieved from BillingClient#queryPurchases or your PurchasesUpdatedListener.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String s) {
                Log.e(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                // Only an OK consume moves on to the server credit step. Any other code just
                // closes the dialog.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "getPurchaseToken: " + purchase.getPurchaseToken());
                    Log.e(TAG, "getSignature: " + purchase.getSignature());
                    Log.e(TAG, "getObfuscatedAccountId: " + purchase.getAccountIdentifiers().getObfuscatedAccountId());
                    consume(purchase);
                } else {
                    if (loadingDialog != null) {
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                }
            }
        };
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        }
    }

    private void consume(Purchase purchase) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderNum", purchase.getAccountIdentifiers().getObfuscatedAccountId());
        jsonObject.addProperty("packageName", purchase.getPackageName());
        jsonObject.addProperty("productId", purchase.getProducts().get(0));
        jsonObject.addProperty("purchaseToken", purchase.getPurchaseToken());
        NetWorkUtils.consume(jsonObject, new BaseObserver<String>(app, false) {
            @Override
            public void onSuccess(String data) {
                // On success the VIP data is refreshed before the toast. The toast uses the
                // application context because no Activity is held here.
                updateVip();
                Toast.makeText(app, app.getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(BaseResponse<String> data) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }


    /**
     * Sends an empty JSON body and copies the returned VIP fields into the stored login entity.
     */
    private void updateVip() {
        JsonObject object = new JsonObject();
        NetWorkUtils.getVipInfo(object, new BaseObserver<VIPEntity>(app) {
            @Override
            public void onSuccess(VIPEntity vipEntity) {
                // Reads the saved "login" object and overwrites its VIP end time, status, new-user
                // flag and user flag, then saves it back under the same key.
                LoginEntity loginInfo = (LoginEntity) SPUtil.getObject(app, "login");
                loginInfo.setVipEndTime(vipEntity.getVipEndTime());
                loginInfo.setCurrentUserStatus(vipEntity.getVipStatus());
                loginInfo.setIsNewUser(1);

                loginInfo.setUserFlag(vipEntity.getUserFlag());
                SPUtil.setObject(app, "login", loginInfo);
                // The purchase count is stored as a float under "buyNum".
                SPUtil.putFloat(app, "buyNum", vipEntity.getBuyNums());
                // The success event is posted before the dialog closes, while the stored data is
                // already updated, so subscribers read fresh values.
                success();
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onFail(BaseResponse<VIPEntity> data) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Posted as a sticky event, so a subscriber that registers after this call still receives the
     * "RECHARGE_SUCCESS" intent.
     */
    private void success() {
        Intent intent = new Intent();
        intent.setAction("RECHARGE_SUCCESS");
        EventBus.getDefault().postSticky(intent);
    }

    //查询完成订单
    public void queryPurchasesAsync() {
        // Queries owned one-time purchases and sends each one through checkState, the same path
        // used for fresh purchases.
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    , (billingResult, purchases) -> {
                        Log.e(TAG, "queryPurchasesAsync: " + billingResult.getResponseCode());
                        Log.e(TAG, "queryPurchasesAsync: purchases size = " + purchases.size());
                        // An empty list or a non-OK result ends the sweep without touching the
                        // dialog.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                            //订单需要充值
                            for (Purchase purchase : purchases) {
                                checkState(purchase);
                            }
                        }
                    });
        }

    }

    /**
     * Returns false when no client has been built, otherwise the client's own connection state.
     */
    public boolean isReady() {
        if (billingClient != null) {
            return billingClient.isReady();
        }
        return false;
    }



}
