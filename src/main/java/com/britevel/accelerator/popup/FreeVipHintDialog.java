/*
 * Shows caller-supplied text in a centered dialog with agree, cancel and close controls. Agree and
 * cancel each report to an OnOperationListener, while the close icon only dismisses. It uses the
 * dialog_transparent theme and cannot be dismissed with the back key.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class FreeVipHintDialog extends AlertDialog {
    private Context context;
    OnOperationListener mListener;
    /**
     * Set once from the constructor and shown as-is in tv_content when onCreate runs.
     */
    String mContent;

    public FreeVipHintDialog(Context context,String content, OnOperationListener listener) {
        super(context, R.style.dialog_transparent);
        this.context = context;
        mListener = listener;
        mContent = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_vip_free_hint);
        setCancelable(false);

        TextView textView = findViewById(R.id.tv_content);
        textView.setText(mContent);

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // Agree notifies the listener first and then dismisses.
            mListener.onAgreeListener();
            dismiss();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel dismisses first and then notifies the listener, the reverse of the agree
            // order.
            dismiss();
            mListener.onLeaveListener();
        });

        // Dismisses without calling either listener method.
        findViewById(R.id.iv_close).setOnClickListener(v-> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // Centers the window after showing it and makes its background transparent (color 0).
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Implemented by the caller to receive the agree and cancel choices.
     */
    public interface OnOperationListener {
        void onAgreeListener();

        void onLeaveListener();
    }

    public interface OnLeaveListener {
        void onLeaveListener();
    }
}
