package com.zalbevia.student.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalbevia.student.R;

/**
 * The credit mall: the auto-login address from the backend opened in a WebView under the app's
 * header, whose title follows the page. The header's left button steps back through the pages and
 * its right button opens the credit rules. A link to the mall's log-in page is handed to
 * loginListener; a link asking for the credit to be refreshed reloads the current page.
 */
public class DuiBaCreditActivity extends BaseActivity {

    /**
     * Set by the "me" tab each time it opens the mall, so the prompt is shown from its own page.
     */
    public static DuiBaLoginListener loginListener;

    /**
     * The open mall's refresher; DuiBaCreditRefreshTask reaches it statically.
     */
    static DuiBaCreditHolder credit;

    WebView webView;

    /**
     * What the host does when the mall asks the student to log in.
     */
    public interface DuiBaLoginListener {
        void onLoginPrompt(WebView view, String url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The in-app browser's layout serves: a header above a WebView.
        setContentView(R.layout.activity_orgweb);
        credit = new DuiBaCreditHolder(this);

        // The colours arrive as "#rrggbb" strings, for example "#ffffff".
        findViewById(R.id.header).setBackgroundColor(Color.parseColor(getIntent().getStringExtra("navColor")));
        showHeaderTitleView().setTextColor(Color.parseColor(getIntent().getStringExtra("titleColor")));
        showHeaderLeftButton().setOnClickListener(new CreditBackClickListener(this));
        showHeaderRightTextButton().setText("积分规则");
        showHeaderRightTextButton().setOnClickListener(new CreditRulesClickListener(this));

        webView = (WebView) findViewById(R.id.activity_weborg_webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new DuiBaWebViewClient(this));
        webView.setWebChromeClient(new DuiBaChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (credit != null && credit.activity == this) {
            credit = null;
        }
    }

    final void setPageTitle(WebView view, String title) {
        setHeaderTitle(title);
    }

    /**
     * Steps back through the mall's pages, and leaves it from its first page.
     */
    final void goBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Returns true for the links the app answers itself: a link to a "login" page goes to
     * loginListener, a link to a "refresh" page reloads the current one once this navigation is
     * over. Any other link loads in the WebView.
     */
    final boolean handleUrl(WebView view, String url) {
        String path = Uri.parse(url).getPath();
        if (path != null && path.endsWith("/login")) {
            if (loginListener != null) {
                loginListener.onLoginPrompt(view, url);
            }
            return true;
        }
        if (path != null && path.endsWith("/refresh")) {
            new Handler().post(new DuiBaCreditRefreshTask(this));
            return true;
        }
        return false;
    }
}
