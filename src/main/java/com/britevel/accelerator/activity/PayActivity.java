/*
 * Cashier screen for one purchase. It shows the price passed in the "salePrice" extra, runs a
 * 15-minute countdown after which paying is refused, and lets the user choose Alipay or Google
 * Play. The Alipay path asks the server for an order string and hands it to AlipayUtils; on
 * success it refreshes VIP info into the stored login, returns an OK result and posts
 * RECHARGE_SUCCESS before closing. The Google Play path connects a BillingClient when the view is
 * built, queries one product and launches the billing flow. Purchases reported by the listener, or
 * found by the query run on every resume, are consumed.
 */
package com.britevel.accelerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;
import com.cytaza.paylib.alipay.AlipayUtils;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.CountDownTimerUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 支付页面
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {

    private TextView timeTextView, amountTextView, payTextView;
    private LinearLayout aliLayout, googleLayout;
    private ImageView closeImageView, aliImg, googleImg;

    /**
     * Set back to null when the countdown finishes, so a later startTimer builds a fresh timer.
     */
    private CountDownTimerUtils mCountTimer;
    /**
     * Selected method: 1 is Alipay and 2 is Google Play. startPay branches on this value.
     */
    private int mPayment = 1;//默认是支付宝
    /**
     * Set once the countdown ends; from then on the pay button only shows the overdue toast.
     */
    private boolean isTimeOut = false;


    private IWXAPI mApi;

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.cash_register));
        amountTextView = findViewById(R.id.tv_amount);
        timeTextView = findViewById(R.id.tv_time);
        aliLayout = findViewById(R.id.ll_ali);
        googleLayout = findViewById(R.id.ll_google);
        aliImg = findViewById(R.id.iv_ali);
        googleImg = findViewById(R.id.iv_google);
        payTextView = findViewById(R.id.tv_pay);
        closeImageView = findViewById(R.id.iv_close);


        // This text is only displayed. Neither payment path sends it; Alipay sends only the combo
        // id, and Google Play uses the store's product.
        amountTextView.setText(getIntent().getStringExtra("salePrice"));

        mApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The billing connection starts here and completes asynchronously. The countdown that
        // follows runs for 15 × 60 × 1000 = 900,000 ms.
        initGooglePlay();
        // 开启计时
        startTimer(15 * 1000 * 60);

    }

    @Override
    protected void setListener() {
        super.setListener();
        closeImageView.setOnClickListener(this);
        aliLayout.setOnClickListener(this);
        googleLayout.setOnClickListener(this);
        payTextView.setOnClickListener(this);
    }

    /**
     * 开始定时器
     */
    private void startTimer(int timeInMillis) {
        // An existing timer is cancelled and restarted with the new length, so two timers never
        // tick on the same views.
        if (mCountTimer != null) {
            mCountTimer.cancel();
            mCountTimer.setMillisInFuture(timeInMillis);
            mCountTimer.start();
        } else {
            mCountTimer = new CountDownTimerUtils(timeInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (timeTextView == null) {
                        return;
                    }
                    // Splits the time into whole minutes (held in hour) and leftover seconds. For
                    // example, 754,321 ms left gives 754 s, hour 12, second 34, shown as "12 :
                    // 34"; 9 s left shows "0 : 09". The floor changes nothing because the division
                    // is already integer.
                    long totalSecond = millisUntilFinished / 1000;
                    int hour = (int) Math.floor(totalSecond / 60);
                    int second = (int) (totalSecond - hour * 60);
                    if (second < 10) {
                        timeTextView.setText(hour + " : 0" + second);
                    } else {
                        timeTextView.setText(hour + " : " + second);
                    }
                }

                @Override
                public void onFinish() {
                    // Clearing mCountTimer makes onDestroy skip its cancel and makes the next
                    // startTimer build a new timer. The pay button turns grey, and isTimeOut
                    // blocks payment from now on.
                    cancel();
                    timeTextView.setText("00:00");
                    isTimeOut = true;
                    mCountTimer = null;
                    payTextView.setBackgroundResource(R.drawable.shape_bg_button_main_gray);
                }
            };
            mCountTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_ali:
                // Tapping the method already selected does nothing. Otherwise the two check icons
                // swap and mPayment records the choice.
                if (1 != mPayment) {
                    googleImg.setImageResource(R.drawable.ic_unselected);
                    aliImg.setImageResource(R.drawable.ic_selected);
                    mPayment = 1;
                }
                break;
            case R.id.ll_google:
                if (2 != mPayment) {
                    googleImg.setImageResource(R.drawable.ic_selected);
                    aliImg.setImageResource(R.drawable.ic_unselected);
                    mPayment = 2;
                }
                break;
            case R.id.tv_pay:
                // After the timeout, the click stops here with a toast, so neither payment path
                // starts.
                if (isTimeOut) {
                    Toast.makeText(this, getString(R.string.order_overdue), Toast.LENGTH_SHORT).show();
                    return;
                }
                startPay();
                break;
            default:
                break;
        }
    }

    private void startPay() {
        //01 谷歌支付
        if (2 == mPayment) {
            toGooglePay();
        }
        //02 支付宝支付
        else if (1 == mPayment) {
            aliPay();
        }
    }


    /**
     * 支付宝支付
     */
    private void aliPay() {
        JsonObject jsonObject = new JsonObject();
        // Only the combo id from the launching intent is sent (0 if it is absent); the server
        // returns the order string that AlipayUtils needs.
        jsonObject.addProperty("productId", getIntent().getIntExtra("combo_id", 0));
        NetWorkUtils.aliPayNew(jsonObject, new BaseObserver<String>(this, true) {
            @Override
            public void onSuccess(String orderInfo) {
                aliPayResultHandle(orderInfo);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<String> response) {

            }
        });
    }

    private void aliPayResultHandle(String orderInfo) {
        // Result code 0 counts as success: it toasts and triggers the VIP refresh, which closes
        // the screen once it succeeds. Code -1 toasts a failure and closes at once. Any other code
        // leaves the screen open without a message.
        AlipayUtils.getInstance().aliPayV2(this, orderInfo, (payResult, resultCode) -> {
            AlipayUtils.getInstance().setOnPayListener(null);
            switch (resultCode) {
                case 0:
                    Toast.makeText(PayActivity.this, getString(R.string.payment_success), Toast.LENGTH_SHORT).show();
                    updateVip();
                    break;
                case -1:
                    Toast.makeText(PayActivity.this, getString(R.string.payment_failed), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        });
    }

    /**
     * 支付回调
     */
    private void success() {
        // Sets the OK result with isPaySuccess true for the caller, then posts RECHARGE_SUCCESS as
        // a sticky Intent event, on which MineActivity redraws from storage. A sticky post also
        // keeps the event in EventBus for later sticky subscribers.
        Intent intent = new Intent();
        intent.putExtra("isPaySuccess", true);
        setResult(Activity.RESULT_OK, intent);
        Intent event = new Intent();
        event.setAction("RECHARGE_SUCCESS");
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Runs only after Alipay reports success. The server's VIP fields are merged into the stored
     * login and saved before success() posts its event, so subscribers that re-read storage see
     * the new status; finish comes last. The empty error callbacks leave the screen open.
     */
    private void updateVip() {
        NetWorkUtils.getVipInfo(new JsonObject(), new BaseObserver<VIPEntity>(this) {

            @Override
            public void onSuccess(VIPEntity data) {
                LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(PayActivity.this, "login");
                loginEntity.setVipEndTime(data.getVipEndTime());
                loginEntity.setCurrentUserStatus(data.getVipStatus());
                // isNewUser is set to 1 and userFlag is copied from the response; MineActivity's
                // VIP refresh touches neither field.
                loginEntity.setIsNewUser(1);
                loginEntity.setUserFlag(data.getUserFlag());
                SPUtil.setObject(PayActivity.this, "login", loginEntity);
                success();
                finish();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<VIPEntity> response) {

            }
        });
    }


    //################################ 谷歌支付 ################################

    private BillingClient billingClient;

    /**
     * Created during field initialisation, so it exists before initGooglePlay passes it to the
     * builder. Only an OK code with a non-null list hands purchases to handlePurchase;
     * cancellations and other codes are only logged.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            Log.e(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                for (Purchase purchase : list) {
                    handlePurchase(purchase);
                }
            } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                // 取消交易了
            } else {
                // 支付失败了
            }
        }
    };

    private void handlePurchase(Purchase purchase) {
        // Pending and other states are skipped, so only completed purchases are consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        // The consume result is only logged.
        ConsumeResponseListener listener = (billingResult, purchaseToken) -> {
            Log.e(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
        };

        // Consuming a one-time INAPP purchase allows the same product to be bought again.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        }
    }


    private void initGooglePlay() {
        // Every purchase update from the billing flow reaches the listener passed here. The
        // builder requires enablePendingPurchases before build.
        billingClient = BillingClient.newBuilder(this).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        if (billingClient != null) {
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    } else {
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    private void toGooglePay() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        // One INAPP product is queried by its fixed id. The first detail returned builds the
        // billing flow, and a null or empty list shows an invalid-product toast instead.
        products.add(QueryProductDetailsParams.Product.newBuilder().setProductId("10000").setProductType(BillingClient.ProductType.INAPP).build());
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products).build();

        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    Log.e(TAG, "onProductDetailsResponse: ResponseCode = " + billingResult.getResponseCode());
                    if (list != null && list.size() > 0) {
                        Log.e(TAG, "onProductDetailsResponse: " + list.get(0).getProductId());
                        ProductDetails productDetails = list.get(0);

                        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
                        productDetailsParamsList.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                        // The outcome of the billing UI arrives later through
                        // purchasesUpdatedListener; the launch code is only logged.
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(productDetailsParamsList)
                                .build();

                        // Launch the billing flow
                        BillingResult billingResult1 = billingClient.launchBillingFlow(PayActivity.this, billingFlowParams);
                        Log.e(TAG, "launchBillingFlow: " + billingResult1.getResponseCode());
                    } else {
                        Toast.makeText(PayActivity.this, "商品ID无效", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }


    private void queryPurchasesAsync() {
        if (billingClient != null) {
            // When the client has not connected yet, a toast is shown; the query below is issued
            // either way.
            if (billingClient.isReady()) {
            } else {
                Toast.makeText(this, "BillingClient is not ready", Toast.LENGTH_SHORT).show();
            }
            //query all purchases
            QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
            // Each owned INAPP purchase found goes to handlePurchase, which consumes those in the
            // PURCHASED state, so purchases not yet consumed are picked up here.
            billingClient.queryPurchasesAsync(params, (billingResult, list) -> {
                Log.e(TAG, "queryPurchasesAsync: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list != null && list.size() > 0) {
                        for (Purchase purchase : list) {
                            handlePurchase(purchase);
                        }
                    }
                } else {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including after the billing UI closes, so owned
        // purchases are checked again each time.
        queryPurchasesAsync();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_pay;
    }

}
