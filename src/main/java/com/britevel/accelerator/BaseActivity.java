/*
 * Builds a shared screen frame for every subclass. onCreate locks portrait, installs a base layout
 * with a title bar and a content frame, paints white status and navigation bars with dark icons,
 * and pushes the title bar below the status bar. It then inflates the layout from getLayoutView
 * into that frame and calls initView, then setListener, so both hooks can find subclass views and
 * the title fields are already bound.
 */
package com.britevel.accelerator;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.britevel.accelerator.utils.ScreenUtils;

public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG;
    protected ImageView mRightImage;
    protected TextView mTitleText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime class name, so each subclass gets its own tag without declaring one.
        TAG = this.getClass().getName();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.base_activity);
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.white)
                .navigationBarDarkIcon(true)
                .init();

        LinearLayout mLayTitle = findViewById(R.id.lay_title);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mLayTitle.getLayoutParams();
        // The status bar is made transparent above, so this top margin, equal to the status bar
        // height, keeps the title bar from sitting underneath it.
        layoutParams.setMargins(0, ScreenUtils.getInstance().getStatusBarHeight(this), 0, 0);

        mTitleText = findViewById(R.id.tv_title);
        mRightImage = findViewById(R.id.iv_right);
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
        FrameLayout mLayContent = findViewById(R.id.lay_content);
        // Inflating with a null root discards the layout_ attributes on the subclass layout's root
        // view, and the content frame's default params apply instead.
        View view = View.inflate(this, getLayoutView(), null);
        mLayContent.addView(view);
        initView();
        setListener();
    }

    /**
     * 设置listener
     */
    protected void setListener() {

    }

    /**
     * 初始化视图
     */
    protected abstract void initView();


    /**
     * get widgets layout
     *
     * @return layoutId int
     */
    protected abstract int getLayoutView();

}
