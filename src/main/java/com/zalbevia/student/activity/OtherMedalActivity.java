/*
 * Shows the page at the URL passed in the PROFILE_WEB_URL extra in a full-screen WebView with its
 * own back button. The loading view stays up until the WebView reports a finished page, and every
 * link followed inside the page loads in the same WebView. JavaScript, DOM storage, file access
 * and pinch zoom are turned on before the URL is loaded.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalbevia.student.R;

/**
 * 勋章
 */
public class OtherMedalActivity extends BaseActivity {

    public static void start(Context context, String url){
        Intent i = new Intent(context,OtherMedalActivity.class);
        i.putExtra("PROFILE_WEB_URL",url);
        context.startActivity(i);
    }

    private WebView webView;
    private ImageView backButton;
    private View loadingView;
    private View hintView;
    private String url;

    /**
     * 初始化数据
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_medal);
        // Read before initViews, because setupWebView loads this URL.
        url = getIntent().getStringExtra("PROFILE_WEB_URL");
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.loadingview);
        hintView = findViewById(R.id.hintview);
        webView = (WebView)findViewById(R.id.other_medal_web_view);
        backButton = (ImageView)findViewById(R.id.other_medal_back);

        backButton.setOnClickListener(new OtherMedalCloseClickListener(this));
        // Shown before loading starts; MedalWebViewClient hides it in onPageFinished.
        showLoadingView(loadingView);
        setupWebView();
    }

    /**
     * W视图设置
     */

    private void setupWebView() {


        // The client is set before loadUrl so that its callbacks also cover the first load.
        webView.setWebViewClient(new MedalWebViewClient());

        WebSettings webSettings = webView.getSettings();
        // A wide viewport with overview mode zooms the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        // Pinch zoom works without on-screen zoom buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        webView.requestFocusFromTouch();
        webView.loadUrl(url);

        webView.setOnTouchListener(new OtherMedalWebViewTouchListener(this));
    }

    public class MedalWebViewClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoadingView(loadingView);
        }
    }
}
