/*
 * Shows the detail page of one finished evaluation in a WebView and offers share buttons. The
 * evaluation arrives as JSON in the intent, is parsed back in onCreate, and its detailUrl is
 * loaded into the WebView. The loading view is shown before the page load starts and hidden by
 * DetailWebViewClient once the page finishes. tel: links are handed to the dialer instead of
 * loading in the page.
 */
package com.zalbevia.student.activity.eval;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.response.vo.StudentEvaluation;
import com.zalbevia.util.PrefsUtils;

public class EvalHistoryDetailActivity extends BaseActivity {

    /**
     * Must be parsed before initWebView runs, since its detailUrl is loaded there; the share
     * listeners read its id.
     */
    StudentEvaluation evaluation;

    private View loadingView;

    private View hintView;

    private ImageView backButton;

    private WebView webView;

    private View hwCoverContainer;

    private View timelineContainer;

    private View friendsContainer;

    public static void start(Context context, StudentEvaluation evaluation) {

        Intent starter = new Intent(context, EvalHistoryDetailActivity.class);
        // The evaluation travels as a JSON string, so onCreate must parse it back with
        // StudentEvaluation as the target class.
        starter.putExtra("STUDENT_EVALUATION", PrefsUtils.toJson(evaluation));
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_evalhistory_detail);

        // get params
        evaluation = PrefsUtils.fromJson(getIntent().getStringExtra("STUDENT_EVALUATION"), StudentEvaluation.class);

        loadingView = findViewById(R.id.loadingview);
        hintView = findViewById(R.id.hintview);
        // Shown here and hidden only in onPageFinished, so it covers the screen until the first
        // page load ends.
        showLoadingView(loadingView);
        backButton = (ImageView) findViewById(R.id.evahistory_detail_back);
        backButton.setOnClickListener(new DetailBackClickListener(this));

        initWebView();
        initShareViews();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.evahistory_detail_webview);
        webView.setWebViewClient(new DetailWebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);

        webView.requestFocusFromTouch();

        // load the url
        webView.loadUrl(evaluation.detailUrl);
    }

    private void initShareViews() {
        hwCoverContainer = findViewById(R.id.hwcover_share_container);
        timelineContainer = findViewById(R.id.evahistory_sharetimeline_container);
        friendsContainer = findViewById(R.id.evahistory_sharefriends_container);

        timelineContainer.setOnClickListener(new ShareTimelineClickListener(this));
        friendsContainer.setOnClickListener(new ShareFriendsClickListener(this));
    }

    public class DetailWebViewClient extends WebViewClient {

        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, String url) {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // stop loading screen
            hideLoadingView(loadingView);
        }
    }
}
