/*
 * Confirms a logout. The agree button calls the OnAgreeListener and closes the dialog, while
 * cancel and the close icon only dismiss. It cannot be closed with the back key, so closing is
 * always an explicit choice.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class LogoutDialog extends AlertDialog {
    OnAgreeListener mListener;

    public LogoutDialog(Context context, OnAgreeListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_logout);
        // Without this the back key could close the dialog without either choice being made.
        setCancelable(false);

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The listener runs before dismiss(), and only from this button.
            mListener.onAgreeListener();
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());

    }

    @Override
    public void show() {
        super.show();
        // The attributes are written back unchanged, and the background is then made transparent
        // (color 0).
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

    /**
     * Implemented by the caller to carry out the logout once it is confirmed.
     */
    public interface OnAgreeListener {
        void onAgreeListener();
    }
}
