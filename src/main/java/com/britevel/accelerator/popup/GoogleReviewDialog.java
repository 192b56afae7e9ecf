/*
 * Prompts the user to rate the app in the Play Store and records the choice in SPUtil preferences.
 * A checkbox toggles the "isHaveNextReview" flag, "later" stores the time under "reviewLaterTime"
 * while that flag is set, and "review now" clears the flag and opens the store page through
 * launchAppDetail. The close icon only dismisses.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;
import com.britevel.accelerator.utils.SPUtil;

public class GoogleReviewDialog extends AlertDialog {
    /**
     * Starts as true for every new dialog, whatever was saved before, and is saved again on each
     * toggle.
     */
    private boolean isHaveNext = true;
    private Context context;

    public GoogleReviewDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_google_review);
        setCancelable(false);

        ImageView imageView = findViewById(R.id.iv_check);
        imageView.setOnClickListener(v -> {
            isHaveNext = !isHaveNext;
            if (isHaveNext) {
                imageView.setImageResource(R.drawable.ic_review_check);
            } else {
                imageView.setImageResource(R.drawable.ic_review_uncheck);
            }
            // The flag is written on every tap, so the stored value always matches the icon shown
            // last.
            SPUtil.putBoolean(context, "isHaveNextReview", isHaveNext);
        });

        findViewById(R.id.tv_later).setOnClickListener(v -> {
            if (isHaveNext) {
                // The current time in milliseconds is written with putFloat, so the long is
                // converted to a float before it is stored.
                SPUtil.putFloat(context, "reviewLaterTime", System.currentTimeMillis());
            }
            dismiss();
        });

        findViewById(R.id.tv_review_now).setOnClickListener(v -> {
            // Clears the flag before opening the store, so it stays cleared even if the store
            // can't be opened.
            SPUtil.putBoolean(context, "isHaveNextReview", false);
            launchAppDetail(context.getPackageName(), "com.android.vending");
            dismiss();
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    public void launchAppDetail(String packageName, String marketPkg) {
        try {
            // An empty package name returns without starting anything.
            if (TextUtils.isEmpty(packageName)) return;
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkg)) intent.setPackage(marketPkg);
            // NEW_TASK lets the intent start from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

    public interface OnOperationListener {
        void onAgreeListener();

        void onLeaveListener();
    }

    public interface OnLeaveListener {
        void onLeaveListener();
    }
}
