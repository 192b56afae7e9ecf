/*
 * Dialog that shows the feedback layout on a transparent window background; no buttons are wired
 * here.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;

/**
 * Thanks the user for feedback; the caller dismisses it.
 */
public class FeedbackSuccessDialog extends AlertDialog {

    public FeedbackSuccessDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
    }

    @Override
    public void show() {
        super.show();
        // Applied after super.show() has created the content; colour 0 is fully transparent, so
        // only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
