/*
 * Offers a free VIP reward. The receive button forwards to the OnOperationListener and closes the
 * dialog, while the close icon only dismisses it. setCancelable is never called, so the back key
 * can also close it.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class FreeVipDialog extends AlertDialog {
    private OnOperationListener mListener;

    public FreeVipDialog(Context context, OnOperationListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_free_vip);

        findViewById(R.id.tv_receive).setOnClickListener(v -> {
            // The listener is called before dismiss(), and only from this button.
            mListener.onReceiveListener();
            dismiss();
        });

        // Closes without notifying the listener, so the reward is not claimed.
        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // The attributes are written back unchanged; the transparent background (color 0) is what
        // changes the look.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

    public interface OnOperationListener {
        void onReceiveListener();
    }
}
