/*
 * Home screen that opens the profile and VIP screens and two pickers, one for the speed line and
 * one for the mode. Each picker is started through its own result launcher with the current choice
 * as an extra. On RESULT_OK its callback stores the returned value and updates the matching label.
 * The chosen line and mode live only in this activity's fields, so they go out with each picker
 * launch and come back in its result.
 */
package com.britevel.accelerator;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.activity.MineActivity;
import com.britevel.accelerator.activity.SpeedLineActivity;
import com.britevel.accelerator.activity.SpeedModeActivity;
import com.britevel.accelerator.activity.VipActivity;
import com.britevel.accelerator.entity.SpeedLineEntity;

/**
 * 首页：个人中心、会员、线路与模式选择
 */
public class MainActivity extends AppCompatActivity {

    private TextView mTvSpeedLine, mTvSpeedMode;
    /**
     * Null until the line picker first returns OK, so the first launch sends a null "line" extra.
     */
    private SpeedLineEntity mLine;
    /**
     * A value of 1 selects the zhineng label; any other value selects comprehensive_improvement.
     */
    private int mode = 1;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity is started.
     */
    private final ActivityResultLauncher<Intent> mLineLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    mLine = (SpeedLineEntity) result.getData().getSerializableExtra("line");
                    mTvSpeedLine.setText(mLine.getCountry());
                }
            });

    private final ActivityResultLauncher<Intent> mModeLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    // Without a "mode" extra the current mode is kept.
                    mode = result.getData().getIntExtra("mode", mode);
                    setMode();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();
        setContentView(R.layout.activity_main);
        mTvSpeedLine = findViewById(R.id.tv_speed_line);
        mTvSpeedMode = findViewById(R.id.tv_speed_mode);
        // Runs after findViewById so the label exists, showing the default mode 1 before any pick.
        setMode();
        initListener();
    }

    private void setMode() {
        mTvSpeedMode.setText(getString(mode == 1 ? R.string.zhineng : R.string.comprehensive_improvement));
    }

    private void initListener() {
        findViewById(R.id.iv_main_head).setOnClickListener(v -> startActivity(new Intent(this, MineActivity.class)));
        findViewById(R.id.iv_main_vip).setOnClickListener(v -> startActivity(new Intent(this, VipActivity.class)));
        findViewById(R.id.lay_speed_line).setOnClickListener(v -> {
            Intent intent = new Intent(this, SpeedLineActivity.class);
            intent.putExtra("line", mLine);
            mLineLauncher.launch(intent);
        });
        findViewById(R.id.lay_speed_mode).setOnClickListener(v -> {
            Intent intent = new Intent(this, SpeedModeActivity.class);
            intent.putExtra("mode", mode);
            mModeLauncher.launch(intent);
        });
    }
}
