/*
 * Entry screen that locks portrait, sends a one-time activation request, and then waits for the
 * user's agreement before opening MainActivity. skip() goes straight on when the stored "is_agree"
 * flag is set; otherwise it shows AgreementDialog, whose confirm callback stores that flag. Both
 * paths log a "dakai_app" event to Facebook and Firebase and start MainActivity 1.5 seconds later.
 * getVersionInfo compares the server's versions with the installed version name and either shows
 * UpdateDialog or goes on into skip().
 */
package com.britevel.accelerator.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.MainActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.VersionEntity;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.popup.AgreementDialog;
import com.britevel.accelerator.popup.UpdateDialog;
import com.britevel.accelerator.utils.SPUtil;

public class WelcomeActivity extends AppCompatActivity {

    private AppEventsLogger logger;

    /**
     * Firebase logger assigned in onCreate; both branches of skip() use it.
     */
    private FirebaseAnalytics instance;

    /**
     * Set only in getVersionInfo; it can become true but is never reset.
     */
    boolean isNeedUpdate = false;

    boolean isNeedForcedUpdate = false;

    /**
     * Created during construction on the main thread, so it runs the delayed MainActivity start on
     * that thread; onDestroy clears it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The default of true makes a fresh install send the request; only a successful reply
        // clears the flag, so a failed request is sent again on the next launch.
        if (SPUtil.getBoolean(this, "first_activation", true)) {
            baiduActivation();
        }
        logger = AppEventsLogger.newLogger(this);
        // Must come before skip() because both of its branches call instance.logEvent.
        instance = FirebaseAnalytics.getInstance(this);

        skip();
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.color_transparent)
                .navigationBarDarkIcon(true)
                .fullScreen(true)
                .init();
        setContentView(R.layout.activity_welcome);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the splash delay cancels the pending start of MainActivity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Relies on logger, which exists only after onCreate has run.
     */
    public void logSentFriendRequestEvent() {
        logger.logEvent("sentFriendRequest");
    }

    private void setActivity() {
        SPUtil.getBoolean(this, "first_open", true);
        // After 1500 ms MainActivity starts and finish() drops this screen from the back stack.
        handler.postDelayed(() -> {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }, 1500);
    }

    private void getVersionInfo() {
        JsonObject object = new JsonObject();
        object.addProperty("plantForm", 1);

        NetWorkUtils.getVersionInfo(object, new BaseObserver<VersionEntity>(this) {
            @Override
            public void onSuccess(VersionEntity versionEntity) {
                Log.e("welcome", versionEntity.getRenewVersion() + "   " + getVerName());
                Log.e("welcome", versionEntity.getRenewVersion().replace(".", ""));
                // Dots are stripped and the digits compared as integers. Example: server "1.2.3"
                // becomes 123, installed "1.2.0" becomes 120, and 123 > 120 marks an update.
                if (Integer.parseInt(versionEntity.getRenewVersion().replace(".","")) > Integer.parseInt(getVerName().replace(".",""))) {
                    isNeedUpdate = true;
                }
                // A minimum compatible version above the installed one makes the update dialog
                // forced.
                if (Integer.parseInt(versionEntity.getMinimumCompatibleVersion().replace(".","")) > Integer.parseInt(getVerName().replace(".",""))) {
                    isNeedForcedUpdate = true;
                }
                Log.e("welcome", "isNeedForcedUpdate=" + isNeedForcedUpdate);
                if (isNeedUpdate) {
                    // The dialog gets the forced flag, and its callback resumes the normal flow
                    // through skip().
                    new UpdateDialog(WelcomeActivity.this, versionEntity, isNeedForcedUpdate, () -> {
                        skip();
                    }).show();
                } else {
                    skip();
                }
            }

            @Override
            public void onError(String msg) {
                // Only a toast is shown; skip() is not called on this path.
                Toast.makeText(WelcomeActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFail(BaseResponse<VersionEntity> response) {

            }
        });
    }

    private void skip() {
        boolean isAgree = SPUtil.getBoolean(this, "is_agree", false);
        if (isAgree) {
            // Debug mode and app-event logging are switched on before the "dakai_app" event is
            // logged.
            FacebookSdk.setIsDebugEnabled(true);
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            setActivity();
            AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(this);
            appEventsLogger.logEvent("dakai_app");
            Bundle bundle = new Bundle();
            instance.logEvent("dakai_app", bundle);
        } else {
            new AgreementDialog(this, () -> {
                // The agreement is stored first, so the next launch takes the direct branch
                // without a dialog.
                SPUtil.putBoolean(this, "is_agree", true);
                FacebookSdk.setIsDebugEnabled(true);
                FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
                AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(this);
                appEventsLogger.logEvent("dakai_app");
                Bundle bundle = new Bundle();
                instance.logEvent("dakai_app", bundle);
                setActivity();
            }).show();
        }
    }

    /**
     * 获取版本名
     *
     * @return 当前应用的版本名
     */
    public String getVerName() {
        // Stays empty when the package lookup throws.
        String verName = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            verName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    private void baiduActivation() {
        JsonObject jsonObject = new JsonObject();
        // Sends the Android release string under the key "ua".
        jsonObject.addProperty("ua", Build.VERSION.RELEASE);

        NetWorkUtils.baiduActivation(jsonObject, new BaseObserver<String>(this) {
            @Override
            public void onSuccess(String s) {
                SPUtil.putBoolean(WelcomeActivity.this, "first_activation", false);
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onFail(BaseResponse<String> response) {

            }
        });
    }
}
