/*
 * Shows a web page in a WebView, with the URL and title read from the intent extras that start()
 * sets. onCreate sets up the view (JavaScript, DOM storage, file access, wide viewport, pinch zoom
 * without on-screen controls) and then loads the URL. The inner WebClient shows the header close
 * button whenever the view has back history and hides the progress bar when a page finishes. The
 * back key walks the page history before it leaves the activity. onActivityResult passes a picked
 * file back to the page through the pending callback field that matches the platform level, for
 * request code 1001.
 */
package com.zalbevia.student.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zalbevia.student.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LexueWebViewActivity extends BaseActivity {

    final static String TAG = LexueWebViewActivity.class.getSimpleName();

    private String url;
    String title;
    ProgressBar progressBar;
    WebView webView;

    private ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> filePathCallbackLollipop;
    String cameraPhotoPath;

    /**
     * The extra keys written here must match the ones onCreate reads back.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, LexueWebViewActivity.class);
        intent.putExtra("INTENT_WEB_URL", url);
        intent.putExtra("INTENT_TITLE", title);
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or the framework
        // throws.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(R.layout.activity_orgweb);

        url = this.getIntent().getStringExtra("INTENT_WEB_URL");
        title = this.getIntent().getStringExtra("INTENT_TITLE");

        showHeaderLeftButton();
        showHeaderLeftButton().setOnClickListener(new LexueWebBackClickListener(this));
        progressBar = (ProgressBar) findViewById(R.id.activity_weborg_webview_progressbar);
        webView = (WebView) findViewById(R.id.activity_weborg_webview);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new LexueWebChromeClient(this));

        WebSettings webViewSettings = webView.getSettings();
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setLoadWithOverviewMode(true);

        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setAllowFileAccess(true);

        // 支持缩放
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);

        webViewSettings.setDomStorageEnabled(true);

        webView.requestFocusFromTouch();
        // The bar is shown before the first load; WebClient.onPageFinished hides it.
        progressBar.setVisibility(View.VISIBLE);
        webView.loadUrl(url);

        // Runs after loadUrl so the close button starts hidden until WebClient finds back history.
        initCloseButton();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history, the back key moves one page back and returns true to consume the event;
        // otherwise default handling runs, which leaves the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set close button
     */
    public View initCloseButton() {
        // Returns the close view so a caller can adjust it further; the button starts GONE.
        View closeView = findViewById(R.id.header_close_btn);
        closeView.setOnClickListener(new LexueWebCloseClickListener(this));
        closeView.setVisibility(View.GONE);
        return closeView;
    }

    /**
     * 显示关闭按钮
     */
    public void showCloseButton() {
        findViewById(R.id.header_close_btn).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        findViewById(R.id.header_close_btn).setVisibility(View.GONE);
    }

    /**
     * Both history checks read the activity's own webView field through LexueWebViewActivity.this,
     * because the callback parameter has the same name.
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            // Runs for every resource load, so the close button follows the history state even
            // before a page finishes.
            if (LexueWebViewActivity.this.webView.canGoBack()) {
                showCloseButton();
            } else {
                hideCloseButton();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link opens the dialer with the number filled in, and the current page
            // reloads; returning true tells the WebView the URL is handled. Every other URL
            // returns false, so the WebView loads it itself.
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
            if (LexueWebViewActivity.this.webView.canGoBack()) {
                showCloseButton();
            } else {
                hideCloseButton();
            }

            // Hidden after each finished page; onCreate is the only place that makes it visible.
            progressBar.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passing the lifecycle on lets the WebView pause and resume its own page processing along
        // with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // destroy releases the WebView's internal resources, so the view must not be used after
        // this.
        webView.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // From Lollipop on, the array callback is answered. With RESULT_OK and request 1001, a
        // non-null dataString gives a one-element array; when data is null, cameraPhotoPath is
        // used if it is set. Any other outcome sends null, which the page treats as a cancelled
        // pick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null == filePathCallbackLollipop) {
                return;
            }
            Uri[] results = null;
            if (resultCode == RESULT_OK && requestCode == 1001) {
                if (null == filePathCallbackLollipop) {
                    return;
                }
                if (data == null) {
                    if (cameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(cameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // The callback is always answered, even with null, and then cleared so it cannot be
            // answered twice.
            filePathCallbackLollipop.onReceiveValue(results);
            filePathCallbackLollipop = null;
        } else {
            // Below Lollipop only request 1001 is handled; the result is null when the pick was
            // cancelled or returned no data.
            if (requestCode == 1001) {
                if (null == mUploadMessage) {
                    return;
                }
                Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds a name of "img_", the current time as yyyyMMdd_HHmmss in the default locale, and "_".
     * createTempFile then adds a unique part and ".jpg" inside the public Pictures directory, and
     * it throws IOException if the file cannot be created.
     */
    final File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

}
