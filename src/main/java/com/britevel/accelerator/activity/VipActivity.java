/*
 * Shows the membership purchase screen: a header for the stored login, a horizontal list of
 * packages fetched from the server, a fixed list of membership benefits, an agreement line with
 * tappable links, and a free-membership offer with a countdown. onCreate wires the views, fills
 * the header from the "login" object saved through SPUtil, asks the server for the free offer and
 * the package list, and sets the click handlers. Choosing a package copies its id, store product
 * id and prices into fields that the buy button reads later. The buy button creates a server order
 * and passes the order number and store product id to GooglePay. EventBus Intents for recharge,
 * login and logout refresh the screen, and the Play Billing methods near the end share the
 * billingClient field, which stays null until initGooglePlay builds it.
 */
package com.britevel.accelerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.MyApplication;
import com.britevel.accelerator.R;
import com.britevel.accelerator.adapter.VipAdapter;
import com.britevel.accelerator.adapter.VipEquityAdapter;
import com.britevel.accelerator.entity.ComboEntity;
import com.britevel.accelerator.entity.GooglePayOrderEntity;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VipEquityEntity;
import com.britevel.accelerator.entity.VipReceiveEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.CountDownTimerUtils;
import com.britevel.accelerator.utils.GooglePay;
import com.britevel.accelerator.utils.LoginTypeUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.britevel.accelerator.utils.ScreenUtils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipActivity extends AppCompatActivity {


    /**
     * Log tag used by the billing callbacks and onResume below.
     */
    private final String TAG = "VipActivity";
    private RecyclerView mRecyclerView;
    private VipAdapter mAdapter;
    /**
     * Agreement flag read by the buy button; it starts true, so that check passes unless something
     * sets it to false.
     */
    private boolean isSelect = true;
    private ImageView mIvSelect;
    /**
     * Id of the selected package, sent to the server as "productId" when an order is created; it
     * stays 0 until getData succeeds with at least one record, and the buy button treats 0 as "no
     * package".
     */
    private int comboId;

    /**
     * Backing list handed to VipAdapter in initAdapter, so every change to it must be followed by
     * a notify call on mAdapter before the list redraws.
     */
    private List<ComboEntity.RecordsBean> mList = new ArrayList<>();
    /**
     * Origin and sale price of the selected package; the saved amount shown to the user is origin
     * minus sale.
     */
    private BigDecimal originalPrice;
    private BigDecimal salePrice;
    private RecyclerView mEquityRecyclerView;
    private TextView mTvName, mTvId, mTvVipState, mTvLimitTime, mTvReceive, mTvAmount, mTvDiscountPrice, mTvUserFlag;
    private FrameLayout mLayoutFree;
    /**
     * Set by the countdown's onFinish; once true, the receive button shows the "unable to collect"
     * toast instead of calling the server, and no shown code sets it back to false.
     */
    private boolean isTimeOut = false;
    /**
     * Countdown reused by startTimer; null before the first offer and again after a countdown
     * finishes, which makes the next startTimer build a fresh one.
     */
    private CountDownTimerUtils mCountTimer;
    private ImageView mIvHead, mIvVipBg;
    /**
     * Firebase Analytics handle that logs the buy-click event alongside the Facebook App Events
     * log.
     */
    private FirebaseAnalytics instance;
    private TextView mTvAgreement;
    private TextView mTvBuy;

    /**
     * Registered as a field initializer, so the launcher exists before the activity starts. Any
     * result other than RESULT_OK with data whose "isPaySuccess" extra is true leads to
     * showDialog; a missing extra counts as false.
     */
    private final ActivityResultLauncher<Intent> payLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    boolean success = result.getData().getBooleanExtra("isPaySuccess", false);
                    if (!success) {
                        showDialog();
                    }
                } else {
                    showDialog();
                }
            }
    );

    private void showDialog() {
    }

    /**
     * Set to true when a RECHARGE_SUCCESS event arrives.
     */
    boolean isPaySuccess = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Locks the screen to portrait for this activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The status bar is made transparent here, so the layout draws underneath it; the
        // title-bar margin below makes up for that.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.black)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Pushes the title bar down by the status-bar height so it is not covered; the cast
        // requires lay_title to sit inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.lay_title).getLayoutParams();
        layoutParams.setMargins(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

        // Paired with the unregister call in onDestroy; without that call the bus would keep a
        // reference to this activity after it closes.
        EventBus.getDefault().register(this);

        mTvBuy = findViewById(R.id.tv_buy);

        mTvAgreement = findViewById(R.id.tv_buy_agreement);
        mRecyclerView = findViewById(R.id.recyclerview);
        mEquityRecyclerView = findViewById(R.id.rv_vip_equity);
        mIvHead = findViewById(R.id.iv_vip_head);
        mTvName = findViewById(R.id.tv_user_name);
        mTvId = findViewById(R.id.tv_user_id);
        mTvVipState = findViewById(R.id.tv_user_vip_status);
        mLayoutFree = findViewById(R.id.lay_free_receive);
        mTvLimitTime = findViewById(R.id.tv_free_limit_time);
        mTvReceive = findViewById(R.id.tv_free_receive);

        mTvAmount = findViewById(R.id.tv_amount);
        mTvDiscountPrice = findViewById(R.id.tv_discount_price);
        mTvUserFlag = findViewById(R.id.tv_user_flag);
        instance = FirebaseAnalytics.getInstance(this);
        // setData and getFreeVipStatus read the stored login first. getData only starts a request,
        // and initAdapter runs right after it to create mAdapter, which the request's success
        // callback then notifies.
        initEquityAdapter();
        setAgreementTextView();
        setData();
        getFreeVipStatus();
        getData();
        initAdapter();
        setListener();

    }

    private void setListener() {
        findViewById(R.id.iv_close).setOnClickListener(view -> finish());

        mTvBuy.setOnClickListener(view -> {
            // The same event name, "dianjigoumai", is logged to both Facebook App Events and
            // Firebase, once per tap and before any check.
            AppEventsLogger.newLogger(VipActivity.this).logEvent("dianjigoumai");
            Bundle bundle = new Bundle();
            instance.logEvent("dianjigoumai", bundle);
            LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(VipActivity.this, "login");
            // No stored login, or a login with id 0, counts as logged out; the tap opens the login
            // flow and goes no further.
            if (loginEntity == null || loginEntity.getId() == 0) {
                LoginTypeUtils.getInstance().login(VipActivity.this);
                return;
            }
            if (!isSelect) {
                Toast.makeText(VipActivity.this, getString(R.string.check_agreement), Toast.LENGTH_SHORT).show();
                return;
            }
            // comboId is still 0 when the package list is empty or has not loaded yet.
            if (comboId == 0) {
                Toast.makeText(VipActivity.this, getString(R.string.no_package), Toast.LENGTH_SHORT).show();
                return;
            }
            createGoogleOrder();
        });

        mTvReceive.setOnClickListener(view -> {
            LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(VipActivity.this, "login");
            if (loginEntity == null || loginEntity.getId() == 0) {
                LoginTypeUtils.getInstance().login(VipActivity.this);
                return;
            }
            // The server call happens only while the offer's countdown has not run out.
            if (!isTimeOut) {
                NetWorkUtils.receiveVip(new BaseObserver<VipReceiveEntity>(VipActivity.this) {
                    @Override
                    public void onSuccess(VipReceiveEntity vipReceiveEntity) {
                        // After a successful claim, the stored login is updated locally: the end
                        // time comes from the response, and both status and new-user flag are set
                        // to 2. Saving it back under "login" lets setData and the other screens
                        // see the change without a new login.
                        loginEntity.setVipEndTime(vipReceiveEntity.getVipEndTime());
                        loginEntity.setCurrentUserStatus(2);
                        loginEntity.setIsNewUser(2);
                        SPUtil.setObject(VipActivity.this, "login", loginEntity);
                        Toast.makeText(
                                VipActivity.this,
                                getString(R.string.received_successfully),
                                Toast.LENGTH_SHORT
                        ).show();
                        mLayoutFree.setVisibility(View.GONE);
                        setData();
                    }

                    // Errors and failures get no extra handling here, so the offer row stays as it
                    // was.
                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFail(BaseResponse<VipReceiveEntity> response) {

                    }
                });
            } else {
                Toast.makeText(VipActivity.this, getString(R.string.unable_collect), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fills the header from the stored login in three cases. With no login it shows placeholders.
     * With status 0 it shows "expired" when an end time exists, otherwise "unopened", plus the
     * dark badge. Any other status shows the expiration time and the light badge. For example,
     * status 2 with end time T shows the expiration_time text, then ":", then T. Only null counts
     * as logged out here, so a stored login with id 0 is shown as ID 0.
     */
    private void setData() {
        LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(VipActivity.this, "login");
        if (loginEntity == null) {
            mTvUserFlag.setText(getString(R.string.newcomer_discount));
            mIvHead.setImageResource(R.drawable.ic_main_head);
            mTvName.setText(getString(R.string.not_logged_in));
            mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_dark, 0);
            mTvId.setText("ID：" + "00000000");
            mTvVipState.setText(getString(R.string.unopened_member));
        } else {
            mTvUserFlag.setText(loginEntity.getUserFlag());
            mIvHead.setImageResource(R.drawable.ic_login_head);
            // The name line shows the numeric user id, the same value as the ID line.
            mTvName.setText(String.valueOf(loginEntity.getId()));
            mTvId.setText("ID：" + loginEntity.getId());
            if (loginEntity.getCurrentUserStatus() == 0) {
                if (!TextUtils.isEmpty(loginEntity.getVipEndTime())) {
                    mTvVipState.setText(getString(R.string.vip_expired));
                } else {
                    mTvVipState.setText(getString(R.string.unopened_member));
                }
                mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_dark, 0);
            } else {

                mTvVipState.setText(getString(R.string.expiration_time) + ":" + loginEntity.getVipEndTime());
                mTvName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_vip_light, 0);
            }
        }
    }

    /**
     * Logged in, the free-membership row shows with the offer's countdown while it can still be
     * received, and hides once received or no longer offered. Logged out, no call is made.
     */
    private void getFreeVipStatus() {
        LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(VipActivity.this, "login");
        if (loginEntity == null || loginEntity.getId() == 0) {
            return;
        }
        NetWorkUtils.getFreeVipStatus(new BaseObserver<VipReceiveEntity>(VipActivity.this) {
            @Override
            public void onSuccess(VipReceiveEntity vipReceiveEntity) {
                // The row shows only when the offer is still unclaimed (gain status 0) and has
                // time left. ttl is in seconds, because startTimer multiplies it by 1000. For
                // example, ttl 3600 starts a countdown at 01:00:00.
                if (vipReceiveEntity.getUserGainStatus() == 0 && vipReceiveEntity.getTtl() > 0) {
                    mLayoutFree.setVisibility(View.VISIBLE);
                    startTimer(vipReceiveEntity.getTtl());
                } else {
                    mLayoutFree.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<VipReceiveEntity> response) {

            }
        });
    }

    private void getData() {
        // The list is cleared before the request, so a later success appends to an empty list
        // instead of duplicating earlier records.
        mList.clear();
        JsonObject jsonObject = new JsonObject();
        // Request body: platform code 5, first page, up to 100 records per page.
        jsonObject.addProperty("plantForm", 5);
        jsonObject.addProperty("page", 1);
        jsonObject.addProperty("limit", 100);
        NetWorkUtils.getComboList(jsonObject, new BaseObserver<ComboEntity>(this) {
            @Override
            public void onSuccess(ComboEntity comboEntity) {
                mList.addAll(comboEntity.getRecords());
                if (mList.size() > 0) {
                    // The first record is preselected, and its id, store product id and prices are
                    // copied exactly as a tap on it in initAdapter would copy them.
                    mTvBuy.setEnabled(true);
                    //默认选中首项
                    mList.get(0).setSelect(true);
                    comboId = mList.get(0).getId();
                    googleProductId = mList.get(0).getGoogleProductId();
                    salePrice = mList.get(0).getSalePrice();
                    originalPrice = mList.get(0).getOriginPrice();
                    // Prices are shown as BigDecimal text with everything from the first ".00" cut
                    // off. For example, sale 19.00 shows "19", while 19.90 stays "19.90". With
                    // origin 29.00 the saved amount is 29.00 − 19.00 = 10.00, which shows as "10".
                    String amount = String.valueOf(salePrice);
                    String discountPrice = originalPrice.subtract(salePrice).toString();
                    mTvAmount.setText(amount.split("\\.00")[0]);
                    mTvDiscountPrice.setText(String.format(getString(R.string.saved), discountPrice.split("\\.00")[0]));

                    // Only the record at the last index gets the last-item flag; for three records
                    // that is index 2.
                    for (int i = 0; i < mList.size(); i++) {
                        if (i == mList.size() - 1) {
                            mList.get(i).setLastItem(true);
                        }
                    }
                }
                // Runs even when no records came back, so the adapter can switch to its empty
                // view.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<ComboEntity> response) {

            }
        });
    }

    private void initAdapter() {
        mRecyclerView.setNestedScrollingEnabled(false);
        // The adapter wraps mList itself, so getData's changes to that list show up after a notify
        // call.
        mAdapter = new VipAdapter(mList);
        // Inflated with no parent, which is enough because the adapter takes it as its empty view.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty, null, false);
        mAdapter.setEmptyView(emptyView);
        mRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Packages scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // A tap selects only the tapped index and clears the flag on every other record. It copies
        // that record's id, store product id and prices into the fields the buy button uses, and
        // reformats the amount and saved text the same way getData does.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < mList.size(); i++) {
                if (position == i) {
                    mList.get(i).setSelect(true);
                    comboId = mList.get(i).getId();
                    googleProductId = mList.get(i).getGoogleProductId();
                    salePrice = mList.get(i).getSalePrice();
                    originalPrice = mList.get(i).getOriginPrice();
                    String amount = String.valueOf(salePrice);
                    String discountPrice = originalPrice.subtract(salePrice).toString();
                    mTvAmount.setText(amount.split("\\.00")[0]);
                    mTvDiscountPrice.setText(String.format(getString(R.string.saved), discountPrice.split("\\.00")[0]));
                } else {
                    mList.get(i).setSelect(false);
                }
                mAdapter.notifyDataSetChanged();
            }

        });
    }


    private void setAgreementTextView() {
        String start;
        // The language comes from the system configuration rather than the app's resources: "en"
        // gets the English text and any other language gets the Chinese text.
        Locale current = Resources.getSystem().getConfiguration().locale;
        String language = current.getLanguage();
        String userService, and, userPrivacy;
        if (language.equals("en")) {
            start = "Activating means agreeing to the";
            userService = " User Agreement ";
            and = "and";
            userPrivacy = " Privacy Agreement";
        } else {
            start = "开通即代表同意";
            userService = "《用户协议》";
            and = "及";
            userPrivacy = "《隐私协议》";
        }
        // Both link ranges are measured from these pieces. In English, start is 32 characters and
        // userService 16, so the terms link covers 32 to 48, spaces included. After the
        // 3-character "and", the privacy link covers 51 to 69, the end of the text.
        String content = start + userService + and + userPrivacy;
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(content);

        ClickableSpan terms = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                // AgreementActivity receives type 1 for the user agreement and type 2 for the
                // privacy agreement.
                Intent intent = new Intent(VipActivity.this, AgreementActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Both links use the main color with no underline.
                ds.setColor(VipActivity.this.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(VipActivity.this, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(VipActivity.this.getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        };

        style.setSpan(terms, start.length(), start.length() + userService.length(), 0);
        style.setSpan(privacy, start.length() + userService.length() + and.length(), start.length() + userService.length() + userPrivacy.length() + and.length(), 0);
        // Taps reach the ClickableSpans only with LinkMovementMethod set; the fully transparent
        // highlight color hides the tap highlight.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setText(style);
        mTvAgreement.setHighlightColor(Color.parseColor("#00000000"));
    }

    /**
     * Sends the selected comboId as "productId" to create a server order. On success, the store
     * product id of the same package and the returned order number go to the GooglePay singleton,
     * which is built on the application context but gets this activity for the purchase.
     */
    private void createGoogleOrder() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", comboId);
        NetWorkUtils.createGoogleOrder(jsonObject, new BaseObserver<GooglePayOrderEntity>(VipActivity.this, true) {
                    @Override
                    public void onSuccess(GooglePayOrderEntity googlePayOrderEntity) {
                        GooglePay.getInstance(MyApplication.getApplication()).toGooglePay(VipActivity.this, googleProductId, googlePayOrderEntity.getOrderNumber());
                    }

                    @Override
                    public void onError(String msg) {

                    }

                    @Override
                    public void onFail(BaseResponse<GooglePayOrderEntity> response) {

                    }
                }
        );
    }

    /**
     * duration is in seconds. The first call builds a countdown with one-second ticks; later calls
     * cancel the running one and restart it with the new length through setMillisInFuture.
     */
    private void startTimer(long duration) {
        if (mCountTimer == null) {
            mCountTimer = new CountDownTimerUtils(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (mTvLimitTime != null) {
                        // Formats the remaining time as hh:mm:ss with hours not wrapped. For
                        // example, 3725 s gives 01:02:05, and 90000 s gives 25:00:00.
                        long second = millisUntilFinished / 1000;
                        long sec = second % 60;
                        long min = (second / 60) % 60;
                        long hours = (second / 3600);
                        String time = String.format("%02d:%02d:%02d", hours, min, sec);
                        mTvLimitTime.setText(time);
                    }
                }

                @Override
                public void onFinish() {
                    // Shows zero, blocks further claims through isTimeOut, and drops the timer so
                    // a later startTimer builds a new one.
                    cancel();
                    mTvLimitTime.setText("00:00:00");
                    isTimeOut = true;
                    mCountTimer = null;
                }
            };
            mCountTimer.start();
        } else {
            mCountTimer.cancel();
            mCountTimer.setMillisInFuture(duration * 1000);
            mCountTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering and cancelling the countdown keeps events and ticks from reaching this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    /**
     * Intents are used as event objects, delivered on the main thread so the handlers can update
     * views; an Intent with no action is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(Intent intent) throws ParseException {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            // A completed recharge reloads the combo list and the user header; login and logout
            // need the header and the free-membership state.
            if ("RECHARGE_SUCCESS".equals(action)) {
                isPaySuccess = true;
                getData();
                setData();
            } else if ("LOGIN_SUCCESS".equals(action) || "LOGOUT_SUCCESS".equals(action)) {
                setData();
                getFreeVipStatus();
            }
        }
    }

    private void initEquityAdapter() {
        // The benefits list is built once from fixed resources and never reloaded.
        VipEquityAdapter equityAdapter = new VipEquityAdapter(buildVipRight());
        mEquityRecyclerView.setAdapter(equityAdapter);
        mEquityRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Six entries in fixed order, each made of an icon, a name string and a description string
     * resource.
     */
    private List<VipEquityEntity> buildVipRight() {
        List<VipEquityEntity> vipRightEntities = new ArrayList<>();

        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_1, R.string.vip_name_1, R.string.vip_desc_1));
        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_2, R.string.vip_name_2, R.string.vip_desc_2));
        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_3, R.string.vip_name_3, R.string.vip_desc_3));
        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_4, R.string.vip_name_4, R.string.vip_desc_4));
        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_5, R.string.vip_name_5, R.string.vip_desc_5));
        vipRightEntities.add(new VipEquityEntity(R.drawable.ic_vip_6, R.string.vip_name_6, R.string.vip_desc_6));


        return vipRightEntities;
    }


    /**
     * google start
     */
    private final PurchasesUpdatedListener purchasesUpdatedListener = this::onPurchasesUpdated;

    /**
     * Called by the billing client through purchasesUpdatedListener. With an OK code and a
     * non-null list it logs each purchase's package, products, token and signature; other codes
     * lead to no action.
     */
    private void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        Log.e(TAG, "onPurchasesUpdated: " + billingResult.toString());
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                Log.e(TAG, "getPackageName: " + purchase.getPackageName());
                Log.e(TAG, "getProducts: " + purchase.getProducts());
                Log.e(TAG, "getPurchaseToken: " + purchase.getPurchaseToken());
                Log.e(TAG, "getSignature: " + purchase.getSignature());
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
        } else {
        }
    }

    /**
     * Consumes the given purchase through the billing client.
     */
    private void handlePurchase(Purchase purchase) {
        // Consuming the purchase token releases the in-app product so it can be bought again; the
        // listener logs the result code, plus the token and signature on OK.
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String outToken) {
                Log.e(TAG, "onConsumeResponse: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.e(TAG, "getPurchaseToken: " + purchase.getPurchaseToken());
                    Log.e(TAG, "getSignature: " + purchase.getSignature());
                }
            }
        };
        // Nothing happens while billingClient is still null.
        if (billingClient != null) {
            billingClient.consumeAsync(consumeParams, listener);
        }
    }


    /**
     * Play Billing client; null until initGooglePlay runs.
     */
    private BillingClient billingClient;
    /**
     * Store product id of the selected package, set by getData and by package taps and passed on
     * by createGoogleOrder.
     */
    private String googleProductId;

    private void initGooglePlay() {
        // Built on the application context, with pending purchases enabled and purchase updates
        // routed to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(MyApplication.getApplication()).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
        if (billingClient != null) {
            // Connecting is asynchronous; the setup result is only logged.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                    Log.e(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Queries details for one in-app product with the fixed id "10001". With an OK code and at
     * least one result, it launches the purchase flow for the first product and attaches
     * googleOrderId as the account identifier. An empty result shows the invalid-product toast,
     * and any other code shows the call-failed toast.
     */
    private void toGooglePay(String googleOrderId) {
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        productList.add(QueryProductDetailsParams.Product.newBuilder().setProductId("10001").setProductType(BillingClient.ProductType.INAPP).build());

        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

        if (billingClient != null) {
            billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) -> {
                        Log.e(TAG, "onProductDetailsResponse: ResponseCode = " + billingResult.getResponseCode());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (productDetailsList.size() > 0) {
                                Log.e(TAG, "onProductDetailsResponse: " + productDetailsList.get(0).getProductId());
                                ProductDetails productDetails = productDetailsList.get(0);

                                List<BillingFlowParams.ProductDetailsParams> productDetailsParams = new ArrayList<>();
                                productDetailsParams.add(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParams)
                                        .setObfuscatedAccountId(googleOrderId)
                                        .build();
                                // Launch the billing flow
                                BillingResult result = billingClient.launchBillingFlow(this, billingFlowParams);
                                Log.e(TAG, "launchBillingFlow: " + result.getResponseCode());
                            } else {
                                Toast.makeText(this, getString(R.string.product_invalid), Toast.LENGTH_SHORT).show();
                            }


                        } else {
                            Toast.makeText(this, getString(R.string.google_play_call_failed), Toast.LENGTH_SHORT).show();
                        }
                    }

            );
        }

    }


    /**
     * Asks the billing client for owned in-app purchases and, on an OK code, consumes each one
     * through handlePurchase.
     */
    private void queryPurchasesAsync() {
        if (billingClient != null) {
            billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build(),
                    (billingResult, purchases) -> {
                        Log.e(TAG, "queryPurchasesAsync: " + billingResult.getResponseCode());
                        Log.e(TAG, "queryPurchasesAsync: purchases size = " + purchases.size());
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases != null && purchases.size() > 0) {
                                for (Purchase purchase : purchases) {
                                    handlePurchase(purchase);
                                }

                            }
                        }
                    }
            );
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only logs; nothing is refreshed on resume.
        Log.e(TAG, "onResume: ");
    }
}
