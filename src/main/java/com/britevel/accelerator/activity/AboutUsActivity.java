/*
 * Shows the app version under an About title, plus a registration line. Tapping that line opens a
 * fixed web page, and a long press copies a fixed registration text to the clipboard and confirms
 * the copy with a toast.
 */
package com.britevel.accelerator.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;
import com.britevel.accelerator.utils.VersionUtil;

public class AboutUsActivity extends BaseActivity {


    @Override
    protected void initView() {
        mTitleText.setText(getString(R.string.about_us));
        ((TextView) findViewById(R.id.tv_version)).setText(VersionUtil.getVerName(this));
        findViewById(R.id.tv_icp).setOnClickListener(v -> {
            Uri uri = Uri.parse("https://beian.miit.gov.cn/#/home");
            Intent ent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(ent);
        });
        // Returning true consumes the long press, so the tap handler above does not also fire
        // after it.
        findViewById(R.id.tv_icp).setOnLongClickListener(v -> {
            copyTxt(this, "浙ICP备2021003980号-2A");
            Toast.makeText(this, getString(R.string.copied), Toast.LENGTH_SHORT).show();
            return true;
        });
    }

    /**
     * Puts text on the system clipboard as a plain-text clip labelled "text". A null context or
     * text throws IllegalArgumentException, and a missing clipboard service throws
     * IllegalStateException instead of failing silently.
     */
    public static void copyTxt(Context context, String text) {
        if (context == null || text == null) {
            throw new IllegalArgumentException("Context or text to copy cannot be null");
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager == null) {
            throw new IllegalStateException("Failed to get ClipboardManager");
        }
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_about_us;
    }
}
