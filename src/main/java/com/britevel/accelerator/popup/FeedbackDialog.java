/*
 * Collects free-text feedback, posts it through NetWorkUtils.submitFeedback, and on success swaps
 * itself for a FeedbackSuccessDialog that closes itself after two seconds. The text is trimmed and
 * checked before anything is sent, and the dialog can only be closed through its buttons.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.britevel.accelerator.R;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;

public class FeedbackDialog extends AlertDialog {
    private Context context;

    public FeedbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dialog_feedback);
        // Not cancelable, so the back key and outside taps leave the typed feedback in place.
        setCancelable(false);

        EditText editText = findViewById(R.id.et_feedback);
        findViewById(R.id.tv_later).setOnClickListener(v -> {
            dismiss();
        });
        findViewById(R.id.tv_feedback_now).setOnClickListener(v -> {
            // Trimming first means input that is only whitespace counts as empty.
            String str = editText.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                Toast.makeText(context, context.getString(R.string.please_enter_feedback), Toast.LENGTH_SHORT).show();
                // Returns with the dialog still open, so the user can type and submit again.
                return;
            }
            submit(str);
        });

        findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
    }

    private void submit(String str) {
        // The request body is a JSON object with a single "content" property holding the trimmed
        // text.
        JsonObject object = new JsonObject();
        object.addProperty("content", str);
        NetWorkUtils.submitFeedback(object, new BaseObserver<String>(context, true) {
            @Override
            public void onSuccess(String response) {
                // This dialog closes before the success dialog is shown, so the two never appear
                // on screen together.
                FeedbackDialog.this.dismiss();
                FeedbackSuccessDialog dialog = new FeedbackSuccessDialog(FeedbackDialog.this.context);
                dialog.show();
                // A Handler posts the dismiss call 2000 ms later, so the success message stays
                // visible for about two seconds without any user input.
                new Handler().postDelayed(() -> dialog.dismiss(), 2000);
            }

            @Override
            public void onFail(BaseResponse<String> o) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }

    @Override
    public void show() {
        // Shows the window, then gives it a fully transparent background (color 0) so only the
        // layout is drawn.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        getWindow().setAttributes(layoutParams);
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

}
