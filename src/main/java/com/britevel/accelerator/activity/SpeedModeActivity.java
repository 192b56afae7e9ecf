/*
 * Shows two mode choices, 1 for the intelligence row and 2 for the overall row, and reports the
 * current pick back to the caller. initView reads the starting mode from the "mode" extra,
 * defaulting to 1. Each click listener updates mode, and setMode redraws both icons and refreshes
 * the result.
 */
package com.britevel.accelerator.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;

public class SpeedModeActivity extends BaseActivity {

    private LinearLayout mIntelligence, mOverAll;
    private ImageView mIvIntelligence, mIvOverAll;

    private int mode;

    @Override
    protected int getLayoutView() {
        return R.layout.activity_speed_mode;
    }

    @Override
    protected void initView() {
        mTitleText.setText("选择模式");
        mIntelligence = findViewById(R.id.lay_mode_intelligence);
        mOverAll = findViewById(R.id.lay_mode_overall);
        mIvIntelligence = findViewById(R.id.iv_intelligence);
        mIvOverAll = findViewById(R.id.iv_overall);
        mode = getIntent().getIntExtra("mode", 1);
        setMode();
    }

    @Override
    protected void setListener() {
        super.setListener();
        mIntelligence.setOnClickListener(v -> {
            mode = 1;
            setMode();
        });
        mOverAll.setOnClickListener(v -> {
            mode = 2;
            setMode();
        });
    }

    private void setMode() {
        if (mode == 1) {
            mIvIntelligence.setImageResource(R.drawable.ic_selected);
            mIvOverAll.setImageResource(R.drawable.ic_unselected);
        } else if (mode == 2) {
            mIvIntelligence.setImageResource(R.drawable.ic_unselected);
            mIvOverAll.setImageResource(R.drawable.ic_selected);
        } else {
            mIvIntelligence.setImageResource(R.drawable.ic_unselected);
            mIvOverAll.setImageResource(R.drawable.ic_unselected);
        }
        // The result is reset on every change, so whenever the user leaves, the caller receives
        // the last choice with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("mode", mode);
        setResult(RESULT_OK, intent);
    }
}
