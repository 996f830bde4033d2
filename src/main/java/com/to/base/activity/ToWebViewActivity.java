/*
 * Shows a web page in a WebView under an optional title bar. start packs the URL, title and
 * title-bar flag into intent extras, and onCreate reads them back. When the title extra is empty,
 * the page's own title is shown as it arrives. Back steps through the WebView history before
 * closing, and onDestroy releases the WebView.
 */
package com.to.base.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.to.base.common.TLog;
import com.to.tosdk.R;

/**
 * 网页页面: 用户协议、隐私政策、活动规则。title 为空时显示网页自身的标题。
 */
public class ToWebViewActivity extends AppCompatActivity {
    private static final String EXTRA_URL = "extra_url";
    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_SHOW_TITLE_BAR = "extra_show_title_bar";

    private WebView mWebView;

    /**
     * Shows the title bar by default.
     */
    public static void start(Context context, String url, String title) {
        start(context, url, title, true);
    }

    public static void start(Context context, String url, String title, boolean showTitleBar) {
        TLog.d("ToSdk", "ToWebViewActivity", "start", url, title);
        Intent intent = new Intent(context, ToWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_SHOW_TITLE_BAR, showTitleBar);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_web_view);
        String url = getIntent().getStringExtra(EXTRA_URL);
        String title = getIntent().getStringExtra(EXTRA_TITLE);

        // A missing extra defaults to true, so the bar shows unless hidden on purpose.
        findViewById(R.id.web_title_bar).setVisibility(getIntent().getBooleanExtra(EXTRA_SHOW_TITLE_BAR, true) ? View.VISIBLE : View.GONE);
        findViewById(R.id.web_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        final TextView titleTv = findViewById(R.id.web_title_tv);
        // A null or empty title leaves the text blank until onReceivedTitle fills it.
        titleTv.setText(title);

        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A WebViewClient is set so that clicked links load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Decided once from the extra and captured as final so the anonymous client can read it.
        final boolean usePageTitle = TextUtils.isEmpty(title);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (usePageTitle) {
                    titleTv.setText(pageTitle);
                }
            }
        });
        // A null or empty URL leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back one page while history exists; the activity closes only on the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the WebView's resources go with the activity.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
