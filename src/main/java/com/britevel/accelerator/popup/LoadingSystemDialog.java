/*
 * Shows a plain ProgressBar layout as a non-cancelable platform AlertDialog. Its window neither
 * dims the screen behind it nor draws a background. The static show() creates and shows an
 * instance, which the caller must later dismiss.
 */
package com.britevel.accelerator.popup;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.britevel.accelerator.R;

public class LoadingSystemDialog extends AlertDialog {
    private ProgressBar mProgressBar;

    public LoadingSystemDialog(Context context) {
        super(context, R.style.dialog_transparent);
        initView();
    }

    public LoadingSystemDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    public static LoadingSystemDialog show(Context context) {
        LoadingSystemDialog loadingDialog = new LoadingSystemDialog(context);
        loadingDialog.show();
        return loadingDialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The layout is set again after super.onCreate because the platform AlertDialog installs
        // its own alert layout there, replacing the one set in the constructor.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_system_loading);
    }

    @Override
    public void show() {
        super.show();
        // A dim amount of 0 leaves the screen behind uncovered, and the color 0 background is
        // fully transparent.
        getWindow().setDimAmount(0);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

}
