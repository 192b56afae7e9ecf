/*
 * Signs the user in with either a phone number plus country code or an email address, each
 * confirmed by a six-character code sent by the server. The type toggle flips loginType between 1
 * and 2, and loginType() restyles the shared input field; the code button and the login button
 * both branch on that same field. A successful login stores the returned account and token through
 * SPUtil. getVipInfo then merges membership fields into the stored "login" object, posts a sticky
 * LOGIN_SUCCESS intent on EventBus and closes the screen. A countdown keeps the code button
 * disabled between requests.
 */
package com.britevel.accelerator.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.LoginEntity;
import com.britevel.accelerator.entity.VIPEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.utils.CountDownTimerUtils;
import com.britevel.accelerator.utils.PhoneNumberUtils;
import com.britevel.accelerator.utils.SPUtil;
import com.britevel.accelerator.utils.SysIDUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends AppCompatActivity {

    private EditText phoneEditText;//手机号 或者邮箱
    private EditText codeEditText;//验证码
    private TextView codeTextView;//获取验证码
    private TextView loginTextView;//登录
    private ImageView selectImageView;//选中
    private TextView agreementTextView;//协议
    private TextView typeTextView;//登录方式
    private TextView typeNameTextView;//手机号 邮箱
    private ImageView mIvClose;
    private TextView areaCodeTextView;//弹出国家代码
    private View lineView;

    /**
     * Agreement checkbox state. It starts checked, is toggled by selectImageView, and login is
     * refused while it is false.
     */
    private boolean isSelect = true;
    /**
     * Country calling code without the leading "+". It is sent with phone code requests and phone
     * login, and the area code picker replaces it.
     */
    private String areaCode="86";
    /**
     * The single resend countdown. It is null when none exists, and startTimer uses that to decide
     * whether to build a new timer.
     */
    private CountDownTimerUtils mCountTimer;
    /**
     * Starts at 2, so the screen opens in email mode.
     */
    private int loginType = 2;//登录类型 1 手机号   2 邮箱

    /**
     * Firebase Analytics handle, used only after an email login.
     */
    private FirebaseAnalytics instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        phoneEditText = findViewById(R.id.et_phone_number);
        codeEditText = findViewById(R.id.et_verify_code);
        codeTextView = findViewById(R.id.tv_code);
        loginTextView = findViewById(R.id.tv_login);
        selectImageView = findViewById(R.id.iv_select);
        agreementTextView = findViewById(R.id.tv_agreement);
        mIvClose = findViewById(R.id.iv_close);
        areaCodeTextView = findViewById(R.id.tv_area_code);
        typeNameTextView = findViewById(R.id.tv_login_type);
        lineView = findViewById(R.id.line);
        typeTextView  = findViewById(R.id.tv_type);


        initListener();
        instance = com.google.firebase.analytics.FirebaseAnalytics.getInstance(this);
        setAgreementTextView();
        ImmersionBar.with(this).transparentStatusBar().navigationBarColor(R.color.color_transparent).navigationBarDarkIcon(true)
                .fullScreen(true)
                .init();
        // Applies the initial mode (email) to the hint, input type and labels. This overrides
        // whatever the layout set for those views.
        loginType();

    }

    private void initListener() {
        //获取验证码
        codeTextView.setOnClickListener(v -> {
            // The code request follows the current mode. Any value other than 1 or 2 does nothing.
            if(loginType==1){
                getCode();
            }else if(loginType==2){
                getEmailCode();
            }

        });

        //登录
        loginTextView.setOnClickListener(v -> {

            // The same field holds a phone number or an email address, depending on loginType.
            String text = phoneEditText.getText().toString().trim();

            if(loginType==1){
                // Phone mode checks only for emptiness and does not check the number's format.
                if(TextUtils.isEmpty(text)){
                    Toast.makeText(LoginActivity.this, getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
                    return;
                }
            }else if(loginType==2){
                if(TextUtils.isEmpty(text)){
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
                    return;
                }

                // Email mode also checks the address format before the code is looked at.
                if(!PhoneNumberUtils.isValidEmail(text)){
                    Toast.makeText(LoginActivity.this, getString(R.string.enter_email_valid), Toast.LENGTH_SHORT).show();
                    return;
                }
            }


            String text1 = codeEditText.getText().toString().trim();
            if(TextUtils.isEmpty(text1)){
                Toast.makeText(LoginActivity.this, getString(R.string.input_verification_code), Toast.LENGTH_SHORT).show();
                return;
            }

            // Any code that is not exactly six characters after trimming, such as "12345", is
            // rejected before any request is made.
            if (text1.length() != 6) {
                Toast.makeText(LoginActivity.this, getString(R.string.SMS_error), Toast.LENGTH_SHORT).show();
                return;
            }
            // The agreement check comes last, so input errors are reported first.
            if (!isSelect) {
                Toast.makeText(LoginActivity.this, getString(R.string.check_agreement), Toast.LENGTH_SHORT).show();
                return;
            }

            if(loginType==1){
                login("0");
            }else if(loginType==2){
                emailLogin("0");
            }

        });


        //协议
        selectImageView.setOnClickListener(v -> {
            if (isSelect) {
                isSelect = false;
                selectImageView.setImageResource(R.drawable.ic_unselected);
            } else {
                isSelect = true;
                selectImageView.setImageResource(R.drawable.ic_selected);
            }
        });

        //关闭
        mIvClose.setOnClickListener(view -> {
            finish();
        });


        //选择国家代码
        areaCodeTextView.setOnClickListener(view -> {
            // The picker returns its choice through areaCodeLauncher below.
            Intent intent = new Intent(LoginActivity.this, AreaCodeActivity.class);
            areaCodeLauncher.launch(intent);
        });

        //登录类型切换
        typeTextView.setOnClickListener(view1 -> {
            // Each tap swaps between phone (1) and email (2) and restyles the field. The text
            // already typed is kept as it is.
            if(loginType==1){
                loginType = 2;
            }else if(loginType==2){
                loginType = 1;
            }
            loginType();
        });

    }

    /**
     * Restyles the shared input for the current mode. Email mode hides the country code and its
     * divider; phone mode shows them and switches to a phone keypad. The toggle button's label and
     * icon name the other mode.
     */
    private void loginType(){
        if(loginType==2){
            phoneEditText.setHint(getString(R.string.enter_email));
            phoneEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            typeNameTextView.setText(getString(R.string.email_edit));
            areaCodeTextView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            typeTextView.setText(getString(R.string.login_phone));
            typeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_login_type_phone, 0, 0);
        }else if(loginType==1){
            phoneEditText.setHint(getString(R.string.input_phone));
            phoneEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            typeNameTextView.setText(getString(R.string.phone));
            areaCodeTextView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            typeTextView.setText(getString(R.string.login_email));
            typeTextView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.icon_login_type_email, 0, 0);

        }
    }



    private void getLoginType(){
    }


    /**
     * Registered as a field initializer so it exists before the activity starts, as
     * registerForActivityResult requires. A picked code such as "+44" is shown as it is, while
     * areaCode keeps "44".
     */
    private  final ActivityResultLauncher<Intent> areaCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
        // Only RESULT_OK results are applied, so a cancelled picker keeps the previous code.
        if (result.getResultCode() == Activity.RESULT_OK) {
            String code = result.getData().getStringExtra("areaCode");
            areaCode = code.replace("+","");
            areaCodeTextView.setText(code);
        }
    });

    /**
     * The button is disabled before the request so it cannot be tapped again. A failure or error
     * re-enables it. On success, the countdown takes the button over and re-enables it when the
     * countdown finishes.
     */
    private void getCode() {

        String phone = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
            return;
        }
        codeTextView.setEnabled(false);
        NetWorkUtils.getVerCode(phone,areaCode,new BaseObserver<String>(this,true) {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                //倒计时60s
                startTimer(60000);
                Log.e("LoginActivity", "getCode  success");
            }

            @Override
            public void onFail(BaseResponse<String> response) {
                hideLoading();
                codeTextView.setEnabled(true);
                Log.e("LoginActivity", "getCode  fail");
            }

            @Override
            public void onError(String error) {
                hideLoading();
                codeTextView.setEnabled(true);
                Log.e("LoginActivity", "getCode  error");
            }
        });
    }

    /**
     * Validates like the email branch of the login button, then sends {"mail": email}. Success
     * starts a 90-second countdown, where the phone code gets 60 seconds.
     */
    private void getEmailCode() {
        String email = phoneEditText.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Toast.makeText(this, getString(R.string.enter_email), Toast.LENGTH_SHORT).show();
            return;
        }

        if(!PhoneNumberUtils.isValidEmail(email)){
            Toast.makeText(this, getString(R.string.enter_email_valid), Toast.LENGTH_SHORT).show();
            return;
        }

        codeTextView.setEnabled(false);

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mail",email);

        NetWorkUtils.getEmailCode(jsonObject,new BaseObserver<String>(this,true) {
            @Override
            public void onSuccess(String s) {
                hideLoading();
                //倒计时90s
                startTimer(90000);
                Log.e("LoginActivity", "getEmailCode  success");
            }

            @Override
            public void onFail(BaseResponse<String> response) {
                hideLoading();
                codeTextView.setEnabled(true);
                Log.e("LoginActivity", "getEmailCode  fail");
            }

            @Override
            public void onError(String error) {
                hideLoading();
                codeTextView.setEnabled(true);
                Log.e("LoginActivity", "getEmailCode  error");
            }
        });
    }






     //登录
    private void login(String channel) {

         // The phone login body carries the area code, number, code, device id, phone model and
         // channel.
         JsonObject jsonObject = new JsonObject();
         jsonObject.addProperty("areaCode",areaCode);
         jsonObject.addProperty("mobile",phoneEditText.getText().toString().trim());
         jsonObject.addProperty("verifyCode",codeEditText.getText().toString().trim());
         jsonObject.addProperty("equipmentNo",SysIDUtil.getDeviceId(this));
         jsonObject.addProperty("brand",SysIDUtil.getPhoneModel());
         jsonObject.addProperty("channel",channel);


         NetWorkUtils.login(jsonObject, new BaseObserver<LoginEntity>(this,true) {
             @Override
             public void onSuccess(LoginEntity loginEntity) {
                 // The account object and its phone, mail, token and username are all saved before
                 // getVipInfo runs, because getVipInfo reads the stored "login" object back.
                 SPUtil.setObject(LoginActivity.this,"login",loginEntity);
                 SPUtil.putString(LoginActivity.this,"phone",loginEntity.getPhoneNumber());
                 SPUtil.putString(LoginActivity.this,"mail",loginEntity.getMail());
                 SPUtil.putString(LoginActivity.this,"token",loginEntity.getTokenEntity().getToken());
                 SPUtil.putString(LoginActivity.this,"username",loginEntity.getUserName());

                 // Reads back the object just stored, only to log its new-user flag.
                 LoginEntity loginEntity1 = (LoginEntity) SPUtil.getObject(LoginActivity.this,"login");
                 Log.e("loginactivity","isnewuser="+loginEntity1.getIsNewUser());
                 // The screen closes only after the VIP request succeeds. A failed login or VIP
                 // request leaves the screen open.
                 getVipInfo();
                 AppEventsLogger logger = AppEventsLogger.newLogger(LoginActivity.this);
                 logger.logEvent("shoujihaodenglu");
             }

             @Override
             public void onFail(BaseResponse<LoginEntity> response) {
             }

             @Override
             public void onError(String error) {
             }
         });
    }


    //邮箱登录
    private void emailLogin(String channel) {

        // Same fields as phone login, but with "mail" in place of "areaCode" and "mobile".
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("mail",phoneEditText.getText().toString().trim());
        jsonObject.addProperty("verifyCode",codeEditText.getText().toString().trim());
        jsonObject.addProperty("equipmentNo",SysIDUtil.getDeviceId(this));
        jsonObject.addProperty("brand",SysIDUtil.getPhoneModel());
        jsonObject.addProperty("channel",channel);


        NetWorkUtils.emailLogin(jsonObject, new BaseObserver<LoginEntity>(this,true) {
            @Override
            public void onSuccess(LoginEntity loginEntity) {
                SPUtil.setObject(LoginActivity.this,"login",loginEntity);
                SPUtil.putString(LoginActivity.this,"phone",loginEntity.getPhoneNumber());
                SPUtil.putString(LoginActivity.this,"mail",loginEntity.getMail());
                SPUtil.putString(LoginActivity.this,"token",loginEntity.getTokenEntity().getToken());
                SPUtil.putString(LoginActivity.this,"username",loginEntity.getUserName());

                LoginEntity loginEntity1 = (LoginEntity) SPUtil.getObject(LoginActivity.this.getBaseContext(),"login");
                Log.e("loginactivity","emailLogin isnewuser="+loginEntity1.getIsNewUser());
                getVipInfo();
                //Facebook
                AppEventsLogger logger = AppEventsLogger.newLogger(LoginActivity.this);
                logger.logEvent("youxiangdenglu");
                // Email login also reports a Facebook registration event and a Firebase event with
                // an empty bundle. Phone login logs only its own Facebook event.
                registrationEvent();
                Bundle params = new Bundle();
                instance.logEvent("youxiangdenglu",params);
            }

            @Override
            public void onFail(BaseResponse<LoginEntity> response) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * facebook statistics
     *
     * */
    public void registrationEvent() {
        // Logs the Facebook complete-registration event, with "Mailbox" as the registration
        // method.
        Bundle params = new Bundle();
        params.putString("fb_registration_method", "Mailbox");
        AppEventsLogger logger = AppEventsLogger.newLogger(this);
        logger.logEvent("fb_mobile_complete_registration",params);
    }




    //获取会员信息
    private void getVipInfo(){
        NetWorkUtils.getVipInfo(new JsonObject(), new BaseObserver<VIPEntity>(this) {
            @Override
            public void onSuccess(VIPEntity vipEntity) {
                // Merges the VIP end time, the two status fields and the user flag into the stored
                // account and saves it again. Later readers of "login" therefore see both login
                // and membership data.
                LoginEntity loginEntity = (LoginEntity) SPUtil.getObject(LoginActivity.this,"login");
                loginEntity.setVipEndTime(vipEntity.getVipEndTime());
                loginEntity.setCurrentUserStatus(vipEntity.getVipStatus());
                loginEntity.setStatus(vipEntity.getStatus());
                loginEntity.setUserFlag(vipEntity.getUserFlag());
                SPUtil.setObject(LoginActivity.this,"login",loginEntity);

                //发送登录成功通知
                Intent intent = new Intent();
                intent.setAction("LOGIN_SUCCESS");
                // Posted as sticky, so a subscriber that registers after this call still receives
                // the LOGIN_SUCCESS intent.
                EventBus.getDefault().postSticky(intent);
                Toast.makeText(LoginActivity.this.getBaseContext(), getString(R.string.login_successful), Toast.LENGTH_SHORT).show();
                finish();
            }



            @Override
            public void onFail(BaseResponse<VIPEntity> response) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }



    /**
     * 设置协议
     */
    private void setAgreementTextView() {
        // Uses the device's system locale rather than the app's resources. Only the exact language
        // "en" switches to English; any other language keeps the Chinese wording.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        String start = "登录即同意";
        String agreement = "《用户协议》";
        String and = "与";
        String privacy = "《隐私政策》";
        String end = "本注册账号适用于其它设备登录";
        if (language.equals("en")) {
            start = "By logging in, you agree to the";
            agreement = " User Agreement ";
            and = "and";
            privacy = " Privacy Agreement";
            end = ". This registered account is suitable for logging in with other devices.";
        }
        // The span offsets below are computed from these pieces, so their order must stay as it
        // is. For example, in English start is 31 characters and agreement is 16, so the first
        // link covers 31 to 47. The word "and" adds 3, so the privacy link covers 50 to 68.
        String content = start + agreement + and + privacy + end;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(content);
        String finalAgreement = agreement;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                // AgreementActivity receives type 1 from the user agreement link and type 2 from
                // the privacy link.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        }, start.length(), start.length() + finalAgreement.length(), 0);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(LoginActivity.this, AgreementActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        }, start.length() + agreement.length() + and.length(), start.length() + agreement.length() + privacy.length() + and.length(), 0);
        // LinkMovementMethod lets the clickable spans receive taps. The fully transparent
        // highlight color hides the background shown when a link is pressed.
        agreementTextView.setMovementMethod(LinkMovementMethod.getInstance());
        agreementTextView.setText(builder);
        agreementTextView.setHighlightColor(Color.parseColor("#00000000"));


    }

    /**
     * The first call builds a timer that ticks every second. A call while a timer exists cancels
     * it and restarts it with the new length. onFinish sets the field back to null, so the next
     * code request builds a fresh timer.
     */
    private void startTimer(int millisInFuture){
        if(mCountTimer==null){
            mCountTimer = new CountDownTimerUtils(millisInFuture, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if(codeTextView!=null){
                        // Integer division, so 59500 ms left shows "59s".
                        codeTextView.setText(millisUntilFinished/1000 + "s");
                    }
                }

                @Override
                public void onFinish() {
                    cancel();
                    codeTextView.setText(getString(R.string.get_verification_code));
                    codeTextView.setEnabled(true);
                    mCountTimer = null;
                }
            };
            mCountTimer.start();
        }else{
            mCountTimer.cancel();
            mCountTimer.setMillisInFuture(millisInFuture);
            mCountTimer.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer update the views of this screen.
        if(mCountTimer!=null){
            mCountTimer.cancel();
        }
    }
}
