/*
 * Shows the signed-in account from the "login" object kept by SPUtil, and lets the user sign in,
 * sign out or delete the account. setData is the single place that maps that stored object to the
 * views, so every path that changes it ends by calling setData: an EventBus LOGIN_SUCCESS intent,
 * a confirmed sign-out, or a successful deletion request. Sign-out and deletion both run
 * clearData, which wipes the stored session keys, stops the countdown and posts a sticky
 * LOGOUT_SUCCESS intent for other screens.
 */
package com.britevel.accelerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.popup.LogoutDialog;
import com.britevel.accelerator.utils.LoginTypeUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.britevel.accelerator.utils.Utils;

import java.text.ParseException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountActivity extends BaseActivity {

    private TextView mTvPhone;
    private TextView mTvName;
    private TextView mTvVipTime;
    private TextView mTvExit;
    private TextView mTvLogout;
    private TextView mTvEmail;
    private RelativeLayout mLayPhone;
    private RelativeLayout mLayEmail;

    private final ActivityResultLauncher<Intent> mLogin = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    setData();
                }
            });

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.account_management));
        mTvPhone = findViewById(R.id.tv_phone);
        mTvName = findViewById(R.id.tv_account_name);
        mTvVipTime = findViewById(R.id.tv_vip_length);
        mTvExit = findViewById(R.id.tv_exit);
        mTvLogout = findViewById(R.id.tv_logout);
        mTvEmail = findViewById(R.id.tv_email);
        mLayPhone = findViewById(R.id.lay_phone);
        mLayEmail = findViewById(R.id.lay_mail);
        setData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in setListener; without it the bus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN thread mode delivers on the UI thread, so setData can update views directly here.
     * Intents with a null or empty action are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMainThread(Intent intent) throws ParseException {
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            if ("LOGIN_SUCCESS".equals(intent.getAction())) {
                setData();
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Registered here rather than in initView. BaseActivity calls setListener once per
        // onCreate, after initView has bound the views that setData needs.
        EventBus.getDefault().register(this);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        // The same button signs out or signs in, depending on whether a login object is stored at
        // the moment of the click.
        mTvExit.setOnClickListener(v -> {
            // 退出登录
            if (SPUtil.getObject(this, "login") != null) {
                signOutDialog();
            } else {
                // 跳转到登录页面
                LoginTypeUtils.getInstance().login(this);
            }
        });
        // 注销账号
        mTvLogout.setOnClickListener(v -> new LogoutDialog(this, this::logout).show());
    }

    /**
     * With a stored login, the phone and mail rows show only when their values are non-empty, and
     * the id is shown as the account name. Without a login, those rows are hidden and every text
     * is reset to its placeholder.
     */
    private void setData() {
        LoginEntity login = (LoginEntity) SPUtil.getObject(this, "login");
        if (login != null) {
            mTvExit.setText(getString(R.string.sign_out));
            mTvLogout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(login.getPhoneNumber())) {
                mLayPhone.setVisibility(View.VISIBLE);
                mTvPhone.setText(login.getPhoneNumber());
            } else {
                mLayPhone.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(login.getMail())) {
                mLayEmail.setVisibility(View.VISIBLE);
                mTvEmail.setText(login.getMail());
            } else {
                mLayEmail.setVisibility(View.GONE);
            }
            mTvName.setText(String.valueOf(login.getId()));
            // Status 0 with an end time reads as expired, and status 0 without one leaves the line
            // blank. Any other status formats vip_time with the end time; for example, status 1
            // shows vip_time filled with whatever string getVipEndTime returns.
            if (login.getCurrentUserStatus() == 0) {
                //普通会员
                if (!TextUtils.isEmpty(login.getVipEndTime())) {
                    //有到期时间，说明会员已过期
                    mTvVipTime.setText(getString(R.string.vip_expired));
                } else {
                    mTvVipTime.setText("");
                }
            } else {
                //VIP会员
                mTvVipTime.setText(String.format(getString(R.string.vip_time), login.getVipEndTime()));
            }
        } else {
            mTvExit.setText(getString(R.string.login));
            mTvLogout.setVisibility(View.GONE);
            mLayPhone.setVisibility(View.GONE);
            mLayEmail.setVisibility(View.GONE);
            mTvPhone.setText(getString(R.string.phone_number));
            mTvEmail.setText(getString(R.string.email_edit));
            mTvName.setText(getString(R.string.account_name));
            mTvVipTime.setText("");
        }
    }

    // 退出
    private void signOutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.prompt));
        builder.setMessage(getString(R.string.sign_out_hint));
        // Only confirmation clears anything; cancel just closes the dialog.
        builder.setPositiveButton(getString(R.string.sure), (dialog, which) -> {
            Toast.makeText(this, getString(R.string.exit_succeeded), Toast.LENGTH_SHORT).show();
            clearData();
        });
        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    // 注销账号
    private void logout() {
        // The request body is an empty JSON object. Errors and failures are ignored, so local data
        // is cleared only on success.
        JsonObject jsonObject = new JsonObject();
        NetWorkUtils.logout(jsonObject, new BaseObserver<String>(this) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                Toast.makeText(getBaseContext(), getString(R.string.canceled_successfully), Toast.LENGTH_SHORT).show();
                clearData();
            }

            @Override
            public void onFail(BaseResponse<String> response) {
            }
        });
    }

    private void clearData() {
        // Order matters: the stored login is removed before setData runs below, otherwise setData
        // would redraw the signed-in state.
        SPUtil.setObject(getBaseContext(), "login", null);
        SPUtil.putString(getBaseContext(), "vpn_account", "");
        SPUtil.putString(getBaseContext(), "vpn_password", "");
        SPUtil.putString(getBaseContext(), "vpn_gateway", "");
        SPUtil.putBoolean(getBaseContext(), "freeVip", false);
        SPUtil.putBoolean(getBaseContext(), "isHaveNextReview", false);
        SPUtil.putBoolean(getBaseContext(), "receiveFreeVip", false);
        //退出清倒计时时间
        setData();
        Utils.cancelCountdown();

        Intent intentData = new Intent();
        intentData.setAction("LOGOUT_SUCCESS");
        // Sticky posting keeps the last LOGOUT_SUCCESS intent on the bus, so subscribers that
        // register later still receive it.
        EventBus.getDefault().postSticky(intentData);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_account;
    }
}
