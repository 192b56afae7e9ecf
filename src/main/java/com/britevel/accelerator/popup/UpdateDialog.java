/*
 * Dialog showing the offered version as V plus its name, together with its change text. The update
 * button opens the store page for this app's own package and leaves the dialog open. The close
 * icon is hidden when the update is forced; otherwise it dismisses the dialog and then calls the
 * listener.
 */
package com.britevel.accelerator.popup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.britevel.accelerator.R;
import com.britevel.accelerator.entity.VersionEntity;

/**
 * Offers a new version. Update opens the store page; a forced update cannot be closed, otherwise
 * closing reports to the listener.
 */
public class UpdateDialog extends AlertDialog {
    /**
     * Kept for the package name and to start the store activity.
     */
    private final Context context;
    private final VersionEntity mVersion;
    private final boolean isForced;
    private final OnCloseListener mListener;

    public UpdateDialog(Context context, VersionEntity version, boolean isForced, OnCloseListener listener) {
        super(context);
        this.context = context;
        mVersion = version;
        this.isForced = isForced;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Back presses and outside touches don't close it, so the close icon is the only way out,
        // and a forced dialog has none.
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_update_title)).setText("V" + mVersion.getRenewVersion());
        ((TextView) findViewById(R.id.tv_update_content)).setText(mVersion.getRenewContent());

        findViewById(R.id.tv_agree).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setPackage("com.android.vending");
            // Lets the start work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If that package is missing, the error is only printed and the dialog stays up.
                e.printStackTrace();
            }
        });

        View close = findViewById(R.id.iv_close);
        if (isForced) {
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(v -> {
                dismiss();
                mListener.close();
            });
        }
    }

    @Override
    public void show() {
        super.show();
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public interface OnCloseListener {
        void close();
    }
}
