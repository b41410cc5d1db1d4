/*
 * Hosts a web page given in the INTENT_WEB_URL extra, with JavaScript, DOM storage, file access
 * and pinch zoom enabled. Back presses walk the WebView history before leaving the activity, and
 * tel: links open the dialer. The WebView is paused, resumed and destroyed along with the
 * activity. A share panel built from the layout's share views opens and closes with 300 ms YoYo
 * animations and is hidden on ContentRefreshEvent. File-chooser results for request code 1001 come
 * back through onActivityResult and go to whichever stored WebView callback is pending.
 */
package com.zalbevia.student.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.event.ResponseHolders.ContentRefreshEvent;
import com.zalbevia.student.manager.HomeworkManager;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VideoWebViewActivity extends BaseActivity {

    static final String TAG = VideoWebViewActivity.class.getSimpleName();
    /**
     * Set in onCreate from the layout. The lifecycle methods and onKeyDown use it without a null
     * check, so it must exist before any of them runs.
     */
    WebView mWebView;
    HomeworkManager homeworkManager;
    private ImageButton backButton;
    private ImageButton shareButton;
    /**
     * Page address read from the start Intent and loaded once in onCreate.
     */
    private String url;
        /**
         * shareContainer is the view that hideShareDialog fades out, and shareLinear is the view
         * that showShareDialog slides up.
         */
        View shareContainer;
        View shareLinear;
        private View shareBlank;
        private View sharetimelineContainer;
        private View sharefriendsContainer;
        private TextView shareCancel;



    /**
     * Builds an explicit Intent that carries the page URL under INTENT_WEB_URL, the key onCreate
     * reads back. No NEW_TASK flag is added, so the context should be an activity.
     */
    public static void start(Context context , String url){
        Intent intent=new Intent(context,VideoWebViewActivity.class);
        intent.putExtra("INTENT_WEB_URL",url);
        context.startActivity(intent);
    }

    /**
     * Under greenrobot's default thread mode this runs on the thread that posts the event,
     * whatever the method name says; it only closes the share panel.
     */
    @Subscribe
    public void onEventMainThread(ContentRefreshEvent event) {
        hideShareDialog();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        this.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        setContentView(R.layout.activity_videoweb);

        url=this.getIntent().getStringExtra("INTENT_WEB_URL");

        this.homeworkManager=HomeworkManager.getInstance();

        backButton=(ImageButton)this.findViewById(R.id.videoweb_back_btn);
        backButton.setOnClickListener(new VideoWebViewBackClickListener(this));

        shareButton=(ImageButton)this.findViewById(R.id.videoweb_share_btn);
        shareButton.setOnClickListener(new VideoWebViewFirstActionClickListener(this));

        initShareViews();

        mWebView=(WebView)findViewById(R.id.videoweb_webview);

        // tel: 链接交给拨号界面处理
        mWebView.setWebViewClient(new VideoWebViewClient());
        mWebView.setWebChromeClient(new VideoWebViewChromeClient(this));

        WebSettings settings = mWebView.getSettings();
        // With a wide viewport and overview mode, pages lay out at their declared viewport width
        // and open zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Enabling JavaScript is why onCreate carries the SetJavaScriptEnabled lint suppression.
        // The next setting lets scripts call window.open without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);

        // Gives the WebView focus, so fields in the page can take keyboard input.
        mWebView.requestFocusFromTouch();
        mWebView.loadUrl(url);

    }

    // 设置回退
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only while the WebView has history. On the first page it falls through
        // to the default activity handling, which leaves the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack(); //goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Non-static inner class, so the startActivity call below uses the enclosing activity.
     */
    public class VideoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // For a tel: link, the dial screen opens with the number filled in, which needs no
            // call permission, and returning true stops the WebView from navigating. Any other URL
            // returns false and loads in the WebView itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            }

            return false;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Forwarding onResume and onPause lets the WebView resume or pause the page's processing
        // along with the activity.
        mWebView.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // After destroy the WebView must not be used again.
        mWebView.destroy();
    }
    /**
     * Looks up the share views in activity_videoweb; each one must exist in the layout, or its
     * setOnClickListener call throws NullPointerException. The blank area, the cancel text, the
     * timeline entry and the friends entry each get their own listener.
     */
    private void initShareViews(){
        this.shareContainer=this.findViewById(R.id.share_container);
        this.shareLinear=this.findViewById(R.id.share_linner);
        this.shareBlank=this.findViewById(R.id.share_blank);
        this.sharetimelineContainer=this.findViewById(R.id.sharetimeline_container);
        this.sharefriendsContainer=this.findViewById(R.id.sharefriends_container);
        this.shareCancel=(TextView)this.findViewById(R.id.share_cancel);
        this.shareBlank.setOnClickListener(new VideoWebViewPrimaryClickListener(this));
        this.shareCancel.setOnClickListener(new VideoWebViewSecondaryClickListener(this));
        this.sharetimelineContainer.setOnClickListener(new VideoWebViewShareTimelineClickListener(this));
        this.sharefriendsContainer.setOnClickListener(new VideoWebViewShareWeChatClickListener(this));
    }

    final void showShareDialog(){
        // Slides shareLinear up over 300 ms; the listener given to withListener receives the
        // animation's start and end.
        YoYo.with(Techniques.SlideInUp).withListener(new VideoWebViewShowAnimationListener(this)).duration(300).playOn(this.shareLinear);
    }

    final void hideShareDialog(){
        // Fades out shareContainer over 300 ms, which is a different view from the one
        // showShareDialog animates.
        YoYo.with(Techniques.FadeOut).withListener(new VideoWebViewAnimationListener(this)).duration(300).playOn(this.shareContainer);
    }
    /**
     * Receives chosen files on Lollipop and later. cameraImagePath holds the path that is used
     * when a camera capture returns no Intent data.
     */
    ValueCallback<Uri[]> filePathCallback;
    String cameraImagePath;
    /**
     * Single-Uri callback, read only by the pre-Lollipop branch of onActivityResult.
     */
    private ValueCallback<Uri> fileCallback;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Lollipop and later answer with a Uri array, while older versions answer with a single
        // Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Stays null unless the result is RESULT_OK for request 1001 and a URI is found. A
            // null value tells the WebView that the pick was cancelled.
            Uri[] results = null;

            if (resultCode == Activity.RESULT_OK && requestCode == 1001){
                // An OK result that arrives with no pending callback is dropped.
                if (filePathCallback == null) {
                    return;
                }

                // A camera capture can return no Intent data, so the saved cameraImagePath is
                // used; otherwise the URI string from the Intent is used. For example, RESULT_OK
                // with code 1001, null data and a set cameraImagePath gives a one-element array
                // holding that path.
                if (data == null){
                    if (cameraImagePath != null) {
                        results = new Uri[]{ Uri.parse(cameraImagePath) };
                    }
                }else{
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{ Uri.parse(dataString) };
                    }
                }
            }

            // A pending callback is answered even for another request code or a cancelled result,
            // then cleared so it is never answered twice.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }else{
            // Older versions ignore other request codes, and a cancelled result or a missing
            // Intent sends null.
            if (requestCode != 1001 || fileCallback == null) {
                return;
            }

            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            fileCallback.onReceiveValue(result);
            fileCallback = null;
        }

    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    final File createImageFile() throws IOException{
        // Uses the current time in the default locale, which gives a prefix of the form
        // img_yyyyMMdd_HHmmss_.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_"+timeStamp+"_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile adds a unique number before .jpg, so two calls in the same second get
        // different files. It throws IOException if the Pictures directory cannot be written.
        return File.createTempFile(imageFileName,".jpg",storageDir);
    }
}
