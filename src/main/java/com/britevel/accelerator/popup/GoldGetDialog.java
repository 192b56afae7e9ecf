/*
 * Shows how many gold coins were just gained, in a centered dialog with a transparent background
 * that uses the "dialog" theme. It attaches no click listener and is not cancelable, so the code
 * that shows it has to call dismiss().
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

public class GoldGetDialog extends AlertDialog {
    /**
     * Appended after "金币 +", so a value of 50 shows "金币 +50".
     */
    private int goldNum;
    private Context context;

    public GoldGetDialog(Context context, int goldNum) {
        super(context, R.style.dialog);
        this.context = context;
        this.goldNum = goldNum;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_get_gold);
        // With no button wired and this set to false, the user has no way to close the dialog.
        setCancelable(false);

        TextView textView = findViewById(R.id.tv_add_gold_num);
        textView.setText("金币 +" + goldNum);
    }

    @Override
    public void show() {
        super.show();
        // Centers the window after showing it and makes its background transparent (color 0).
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
