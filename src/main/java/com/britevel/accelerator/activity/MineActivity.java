/*
 * Shows the account screen: the login stored under "login" in SPUtil decides the avatar, the name
 * line (the numeric user id) and the VIP hint and button texts. On create, a logged-in user first
 * has VIP status fetched from the server and merged into the stored login before the views are
 * filled, while a guest gets the views filled at once. The screen stays registered on EventBus
 * until destroyed, and any login, logout or recharge Intent event re-reads the stored login and
 * redraws. Menu rows open other screens, some only after a login check.
 */
package com.britevel.accelerator.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.LoginTypeUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.britevel.accelerator.utils.ScreenUtils;
import com.britevel.accelerator.utils.VersionUtil;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineActivity extends AppCompatActivity {

    private TextView mTvName, mTvVipHint, mTvVip;
    private ImageView mIvHead, mIvHeadVip;
    /**
     * Cached copy of the stored login. setData refreshes it and the order row's login check reads
     * it, so it is only as current as the last setData call.
     */
    private LoginEntity mLoginEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The status bar is made transparent so the layout draws under it; the title bar's top
        // margin set below moves it down by the status bar height.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        // Registered here and unregistered in onDestroy, so events reach only a live screen. The
        // subscriber is not marked sticky, so events posted while it is unregistered are not
        // replayed to it.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_mine);
        mTvName = findViewById(R.id.tv_name);
        mTvVipHint = findViewById(R.id.tv_vip_hint);
        mTvVip = findViewById(R.id.tv_mine_vip);
        mIvHead = findViewById(R.id.iv_head);
        mIvHeadVip = findViewById(R.id.iv_head_vip);
        View view = findViewById(R.id.lay_title);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams();  //取控件当前的布局参数
        linearParams.setMargins(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);
        TextView version = findViewById(R.id.tv_version);
        version.setText(VersionUtil.getVerName(this));
        // Logged in: the VIP fetch runs first and setData is called from its success callback.
        // Otherwise the guest view is drawn immediately.
        mLoginEntity = (LoginEntity) SPUtil.getObject(this, "login");
        if (mLoginEntity != null) {
            getVipInfo();
        } else {
            setData();
        }
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(Intent event) throws ParseException {
        // Intent serves only as an event carrier here; events without an action are ignored.
        if (event == null || TextUtils.isEmpty(event.getAction())) {
            return;
        }
        String action = event.getAction();
        // All three actions redraw the same way because setData re-reads storage; PayActivity
        // saves the updated login before posting RECHARGE_SUCCESS, so the redraw sees the new VIP
        // fields.
        if ("LOGIN_SUCCESS".equals(action)) {
            setData();
        } else if ("LOGOUT_SUCCESS".equals(action)) {
            setData();
        } else if ("RECHARGE_SUCCESS".equals(action)) {
            setData();
        }
    }

    private void getVipInfo() {
        NetWorkUtils.getVipInfo(new JsonObject(), new BaseObserver<VIPEntity>(this) {

            @Override
            public void onSuccess(VIPEntity data) {
                // Reads the stored login afresh rather than using mLoginEntity, merges the three
                // VIP fields into it and saves it back, so setData and any other reader of "login"
                // see the new status.
                LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(MineActivity.this, "login");
                loginEntity.setVipEndTime(data.getVipEndTime());
                loginEntity.setCurrentUserStatus(data.getVipStatus());
                loginEntity.setStatus(data.getStatus());
                SPUtil.setObject(MineActivity.this, "login", loginEntity);
                setData();
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<VIPEntity> response) {

            }
        });
    }

    private void setData() {
        mLoginEntity = (LoginEntity) SPUtil.getObject(this, "login");
        if (mLoginEntity != null) {
            mIvHead.setImageResource(R.drawable.ic_login_head);
            mTvName.setText(String.valueOf(mLoginEntity.getId()));
            // Status 0 is the non-VIP branch: a non-empty end time means a past membership ran out
            // (expired hint, renew button), and an empty one means never a member (upgrade
            // button). Any other status shows the end time through the vip_time format and the VIP
            // badge.
            if (mLoginEntity.getCurrentUserStatus() == 0) {
                if (!TextUtils.isEmpty(mLoginEntity.getVipEndTime())) {
                    mTvVipHint.setText(getString(R.string.vip_expired));
                    mTvVip.setText(getString(R.string.renewal_membership));
                } else {
                    mTvVipHint.setText(getString(R.string.not_member));
                    mTvVip.setText(getString(R.string.upgrade_member));
                }
                mIvHeadVip.setVisibility(View.GONE);
            } else {
                mTvVipHint.setText(String.format(getString(R.string.vip_time), mLoginEntity.getVipEndTime()));
                mTvVip.setText(getString(R.string.renewal_membership));
                mIvHeadVip.setVisibility(View.VISIBLE);
            }
        } else {
            // Guest state resets every view, so a logout leaves nothing from the previous account
            // on screen.
            mIvHead.setImageResource(R.drawable.ic_main_head);
            mTvName.setText(getString(R.string.not_logged_in));
            mTvVipHint.setText(getString(R.string.not_member));
            mTvVip.setText(getString(R.string.upgrade_member));
            mIvHeadVip.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        mIvHead.setOnClickListener(v -> {
            startActivity(new Intent(this, AccountActivity.class));
        });
        findViewById(R.id.tv_feedback).setOnClickListener(v -> {
            // The stored login is read at click time, and an id of 0 counts the same as no login,
            // so feedback requires a real account.
            LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(this, "login");
            if (loginEntity == null || loginEntity.getId() == 0) {
                LoginTypeUtils.getInstance().login(this);
            } else {
                startActivity(new Intent(this, FeedbackActivity.class));
            }
        });
        findViewById(R.id.tv_order).setOnClickListener(v -> {
            // Uses the cached mLoginEntity, which setData keeps in step with storage after each
            // event.
            if (mLoginEntity != null) {
                startActivity(new Intent(this, OrderListActivity.class));
            } else {
                LoginTypeUtils.getInstance().login(this);
            }
        });
        findViewById(R.id.tv_about_us).setOnClickListener(v -> {
            startActivity(new Intent(this, AboutUsActivity.class));
        });
        findViewById(R.id.tv_user).setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            // The type extra picks the agreement page: 1 for the tv_user row, 2 for tv_privacy.
            intent.putExtra("type", 1);
            startActivity(intent);
        });
        findViewById(R.id.tv_privacy).setOnClickListener(v -> {
            Intent intent = new Intent(this, AgreementActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        // Opens VipActivity with no login check.
        mTvVip.setOnClickListener(v -> startActivity(new Intent(this, VipActivity.class)));
    }

}
