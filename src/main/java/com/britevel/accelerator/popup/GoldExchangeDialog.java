/*
 * Asks the user to confirm a gold exchange, with the hint placed inside a fixed Chinese sentence
 * warning that the exchange can't be undone. Only the agree button reaches the OnAgreeListener;
 * cancel and close just dismiss. It cannot be dismissed with the back key.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class GoldExchangeDialog extends AlertDialog {
    /**
     * Inserted unchanged into the message, so the caller supplies the full name of the membership
     * being exchanged.
     */
    String hint;
    OnAgreeListener mListener;

    public GoldExchangeDialog(Context context, String hint, OnAgreeListener listener) {
        super(context);
        mListener = listener;
        this.hint = hint;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_gold_exchange);
        // Without this the back key could close the dialog without a choice being made.
        setCancelable(false);

        TextView textView = findViewById(R.id.tv_hint);
        textView.setText("您正在兑换" + hint + "会员，兑换后不可撤销");

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            // The listener runs before dismiss(), and only on this path.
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

    public interface OnAgreeListener {
        void onAgreeListener();
    }
}
