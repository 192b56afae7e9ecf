/*
 * Shows a consent dialog whose text holds two tappable links, each opening AgreementActivity for
 * one document, with the wording in English or Chinese according to the device's system language.
 * onCreate inflates the layout, builds the linked text through setAgreementTextView, and wires
 * three buttons. Agree reports to the OnCloseListener and closes, cancel closes and ends the app's
 * process, and the close icon only dismisses. show() then replaces the default window background
 * with a transparent one.
 */
package com.britevel.accelerator.popup;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;
import com.britevel.accelerator.activity.AgreementActivity;

public class AgreementDialog extends AlertDialog {
    /**
     * Receives close() only from the agree button; the cancel button and the close icon never call
     * it.
     */
    private OnCloseListener mOnCloseListener;
    TextView mTextView;

    public AgreementDialog(Context context,OnCloseListener listener) {
        super(context);
        mOnCloseListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_agreement);
        // The back key and outside taps can't dismiss the dialog, so one of the three buttons must
        // be used.
        setCancelable(false);

        mTextView = findViewById(R.id.tv_agreement);
        setAgreementTextView();

        findViewById(R.id.tv_agree).setOnClickListener(v->{
            // The listener runs before dismiss(), while the dialog is still showing.
            mOnCloseListener.close();
            dismiss();
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v->{
            dismiss();
            // Refusing is handled as quitting: the app's own process is ended instead of returning
            // to the caller.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        });
        // Dismisses without calling the listener or exiting, so no consent is reported on this
        // path.
        findViewById(R.id.iv_close).setOnClickListener(v-> dismiss());

    }

    private void setAgreementTextView() {
        String start;
        String agreement;
        String and;
        String privacy;

        // Reads the system-wide locale rather than the app's own configuration. Only the language
        // code "en" (as in en-US or en-GB) selects English; every other language gets the Chinese
        // strings.
        String language = Resources.getSystem().getConfiguration().locale.getLanguage();
        if (language.equals("en")) {
            start = "Please read carefully before use";
            agreement = " User Agreement ";
            and = "and";
            privacy = " Privacy Agreement.";
        } else {
            start = "请在使用前认真阅读";
            agreement = "《用户协议》";
            and = "与";
            privacy = "《隐私政策》。";
        }

        final String value = start + agreement
                + and + privacy;
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(value);

        // The first span covers exactly `agreement`. In English, `start` has 32 characters and
        // `agreement` has 16, so the span is 32 to 48.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                // The "type" extra tells AgreementActivity which link was tapped: 1 here, 2 from
                // the privacy span.
                intent.putExtra("type",1);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // super applies the default link styling first, then these lines replace its color
                // with main_color and remove the underline.
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, start.length(), start.length() + agreement.length(), 0);
        // The privacy span starts after start, agreement and and, and its end is one short of the
        // text's end, so the last character of privacy is not clickable. In English that gives
        // 32+16+3 = 51 to 51+19-1 = 69, leaving out the "."; in Chinese it gives 9+6+1 = 16 to 22,
        // leaving out the "。".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getContext(), AgreementActivity.class);
                intent.putExtra("type",2);
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getContext().getResources().getColor(R.color.main_color));
                ds.setUnderlineText(false);
            }
        }, start.length() + agreement.length() + and.length(), start.length() + agreement.length() + and.length() + privacy.length() - 1, 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(spannableString);
        // A transparent highlight stops a tapped link from flashing a colored background.
        mTextView.setHighlightColor(Color.parseColor("#00000000"));
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The attributes are read and written back unchanged.
        getWindow().setAttributes(layoutParams);
        // A ColorDrawable with color 0 is fully transparent, so only the layout's own shapes are
        // drawn.
        getWindow().setBackgroundDrawable(
                new ColorDrawable(0));
    }

    public interface OnCloseListener {
        void close();
    }
}
