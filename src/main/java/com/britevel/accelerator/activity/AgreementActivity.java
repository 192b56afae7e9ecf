/*
 * Shows one of three web documents, chosen by the integer "type" extra. It loads that document's
 * URL string resource into a WebView with JavaScript, DOM storage and databases enabled, and sets
 * the matching title.
 */
package com.britevel.accelerator.activity;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.britevel.accelerator.BaseActivity;
import com.britevel.accelerator.R;

public class AgreementActivity extends BaseActivity {


    private WebView webView;
    private ImageView closeImageView;

    @Override
    protected void initView() {
        webView = findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //启用dom缓存，默认不启用
        webSettings.setDomStorageEnabled(true);
        //开启数据库存储功能
        webSettings.setDatabaseEnabled(true);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode only exists from API 21, hence the version check; the mode lets
        // HTTPS pages load HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //开启混合模式
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setScrollContainer(false);

        // The extra defaults to 0. A value of 0, or anything other than 1, 2 or 3, loads no page
        // and leaves the title text as the layout set it.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 1) {
            //用户服务协议
            webView.loadUrl(getString(R.string.url_user));
            mTitleText.setText(getString(R.string.user_agreement));
        } else if (type == 2) {
            //隐私协议
            webView.loadUrl(getString(R.string.url_privacy));
            mTitleText.setText(getString(R.string.privacy_policy));
        } else if (type == 3){
            webView.loadUrl(getString(R.string.url_buy));
            mTitleText.setText(getString(R.string.service_agreement));
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.activity_agreement;
    }
}
