/*
 * Invites the user to sign in. The sign-in button only calls the OnClickListener, and the close
 * icon dismisses the dialog. Because the sign-in path doesn't dismiss, the listener decides
 * whether the dialog stays open. setCancelable is never called, so the back key can also close it.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class SignInDialog extends AlertDialog {
    private Context context;
    private OnClickListener mOnClickListener;

    public SignInDialog(Context context, OnClickListener listener) {
        super(context);
        this.context = context;
        mOnClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_in);

        findViewById(R.id.tv_to_sign_in).setOnClickListener(v -> {
            // The dialog stays open after this call; the listener has to call dismiss() if it
            // should close.
            mOnClickListener.onClick();
        });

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
     * A separate interface from Dialog's own OnClickListener: it has one method with no
     * parameters.
     */
    public interface OnClickListener {
        void onClick();
    }
}
