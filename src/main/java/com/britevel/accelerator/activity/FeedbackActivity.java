/*
 * Takes free-text feedback and posts it as "content". On success it shows a confirmation dialog
 * for two seconds and clears the input; failures leave the text in place for another try.
 */
package com.britevel.accelerator.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.http.BaseObserver;
import com.britevel.accelerator.http.BaseResponse;
import com.britevel.accelerator.http.NetWorkUtils;
import com.britevel.accelerator.popup.FeedbackSuccessDialog;

public class FeedbackActivity extends BaseActivity {

    private EditText mEditText;
    private TextView mTvSubmit;

    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.feedback));
        mEditText = findViewById(R.id.et_feedback);
        mTvSubmit = findViewById(R.id.tv_submit);
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Replaces BaseActivity's close listener with one that also just calls finish.
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());

        mTvSubmit.setOnClickListener(v -> {
            // Trimmed first, so input made only of spaces counts as empty and is never sent.
            String feedback = mEditText.getText().toString().trim();
            if (TextUtils.isEmpty(feedback)) {
                Toast.makeText(this, getString(R.string.please_enter_feedback), Toast.LENGTH_SHORT).show();
                return;
            }
            submit(feedback);
        });
    }

    private void submit(String feedback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("content", feedback);
        // Both failure callbacks are empty, so a failed submit shows no message from this class
        // and keeps the typed text.
        NetWorkUtils.submitFeedback(jsonObject, new BaseObserver<String>(this, true) {
            @Override
            public void onError(String msg) {
            }

            @Override
            public void onSuccess(String data) {
                FeedbackSuccessDialog dialog = new FeedbackSuccessDialog(FeedbackActivity.this);
                dialog.show();
                Handler handler = new Handler();
                // Dismisses the dialog 2000 ms after it appears, without needing a tap from the
                // user.
                handler.postDelayed(dialog::dismiss, 2000);
                mEditText.setText("");
            }

            @Override
            public void onFail(BaseResponse<String> response) {
            }
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_feedback;
    }
}
