/*
 * Shows an animated loading indicator with a message and an optional hint, using the
 * dialog_transparent theme by default. The layout and views are set up in the constructor, which
 * is what lets the static show() helpers fill in the text before the dialog is first shown. show()
 * and dismiss() also start and stop the indicator's fade animation.
 */
package com.britevel.accelerator.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.britevel.accelerator.R;
import com.wang.avi.AVLoadingIndicatorView;

public class LoadingDialog extends Dialog {
    private AVLoadingIndicatorView mAviLoading;
    private TextView mTvMessage;
    private TextView mTvHint;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_transparent);
        // The content view is set here, before onCreate runs, so findViewById already returns the
        // views and setMessage or setHint work on a dialog that hasn't been shown yet.
        initView();
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Builds, fills, shows and returns the dialog; the caller keeps the returned dialog so it can
     * dismiss it later.
     */
    public static LoadingDialog show(Context context, String message) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.show();
        return loadingDialog;
    }

    public static LoadingDialog show(Context context, String message,String hint) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage(message);
        loadingDialog.setHint(hint);
        loadingDialog.show();
        return loadingDialog;
    }

    public static LoadingDialog show(Context context, int msgId, String count) {
        LoadingDialog loadingDialog = new LoadingDialog(context);
        // Looks up msgId as a string resource and puts the count text in the hint line.
        loadingDialog.setMessage(context.getString(msgId));
        loadingDialog.setHint(count);
        loadingDialog.show();
        return loadingDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Neither the back key nor an outside tap can close it; only dismiss() does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        setContentView(R.layout.dialog_loading);
        mAviLoading = findViewById(R.id.avi_loading);
        mTvMessage = findViewById(R.id.tv_message);
        mTvHint = findViewById(R.id.tv_loading_hint);
    }

    public void setMessage(String message) {
        if (mTvMessage != null) {
            // A null or empty message leaves whatever text the TextView already holds.
            if (!TextUtils.isEmpty(message)) {
                mTvMessage.setText(message);
            }
        }
    }

    public void setHint(String message) {
        if (mTvHint != null) {
            // Only non-empty text makes the hint visible. Nothing here hides it again, so once
            // shown it stays shown.
            if (!TextUtils.isEmpty(message)) {
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(message);
            }
        }
    }

    public void setIndicatorColor(int color) {
        if (mAviLoading != null) {
            mAviLoading.setIndicatorColor(color);
        }
    }

    @Override
    public void show() {
        super.show();
        if (mAviLoading != null) {
            // Starts the indicator's fade-in after the window is shown.
            mAviLoading.smoothToShow();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mAviLoading != null) {
            // Starts the indicator's fade-out after the window has been dismissed.
            mAviLoading.smoothToHide();
        }
    }
}
