package com.zalbevia.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.util.ReflectionHelpers;

/**
 * The browser engine's part for a WebView under Robolectric, whose WebView only records what it
 * is told: fetches the page it was told to load from the backend replacement, enters it in the
 * history and tells the page's clients it has loaded; a tap on a link goes to the page's client
 * first, as in a WebView.
 */
final class Browser {

    private Browser() {
    }

    /** Loads the page the WebView was last told to load (and not loaded yet); gives its HTML. */
    static String load(WebView view) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        assertNotNull("the WebView was told to load nothing", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(url, 200, connection.getResponseCode());
        String html;
        try (InputStream in = connection.getInputStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Done: the next load must be asked for again.
        ReflectionHelpers.setField(shadowOf(view), "lastUrl", null);
        // Loading the page shown again replaces its entry, as in a WebView.
        WebBackForwardList history = view.copyBackForwardList();
        if (history.getSize() == 0 || !url.equals(history.getCurrentItem().getUrl())) {
            shadowOf(view).pushEntryToHistory(url);
        }
        WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        if (chrome != null) {
            chrome.onProgressChanged(view, 100);
            Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
            if (title.find()) {
                chrome.onReceivedTitle(view, title.group(1));
            }
        }
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        return html;
    }

    /** Taps the link of the page (its HTML as loaded) that shows the text. */
    static void tap(WebView view, String html, String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(text) + "</a>").matcher(html);
        assertTrue("no link " + text, link.find());
        String url = URI.create(view.getUrl()).resolve(link.group(1)).toString();
        if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
            view.loadUrl(url);
        }
    }
}
