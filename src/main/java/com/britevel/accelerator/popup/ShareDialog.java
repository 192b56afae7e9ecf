/*
 * Shows the popupwindow_share layout as a full-width sheet at the bottom of the screen. Each
 * option reports an integer type to the OnShareTypeSelectListener and then closes the sheet.
 * Cancel closes it without reporting anything.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class ShareDialog extends AlertDialog {
    OnShareTypeSelectListener mSelectListener;

    public ShareDialog(Context context,OnShareTypeSelectListener listener) {
        // The AlertDialog_PopupWindow style supplies the look, while show() sets the position and
        // size.
        super(context, R.style.AlertDialog_PopupWindow);
        mSelectListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_share);

        findViewById(R.id.ll_wx_friend).setOnClickListener(v -> {
            // The type codes are 0 for ll_wx_friend, 1 for ll_wx_circle and -1 for ll_copy_link,
            // and the listener branches on these numbers.
            mSelectListener.onSelectListener(0);
            dismiss();
        });
        findViewById(R.id.ll_wx_circle).setOnClickListener(v -> {
            mSelectListener.onSelectListener(1);
            dismiss();
        });
        findViewById(R.id.ll_copy_link).setOnClickListener(v -> {
            mSelectListener.onSelectListener(-1);
            dismiss();
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        // These window settings are applied after super.show(): bottom gravity, the full screen
        // width, and only as tall as the content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    /**
     * Implemented by the caller to receive the type code of the chosen option.
     */
    public interface OnShareTypeSelectListener {
        void onSelectListener(int type);
    }
}
