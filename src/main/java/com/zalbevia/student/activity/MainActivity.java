package com.zalbevia.student.activity;

import android.os.Bundle;
import android.os.Handler;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.util.PrefsUtils;

/**
 * The launcher: shows the splash, refreshes the homepage ad for the next open in the background
 * and then routes to the guide, the ad, the tabs or login (SplashRouteRunnable).
 */
public class MainActivity extends BaseActivity {

    /**
     * How long the splash stays. The ad refresh runs meanwhile; leaving the splash finishes this
     * activity, which cancels its requests.
     */
    static final long SPLASH_MILLIS = 2000;

    /**
     * Left empty like the ad screen: a push never leaves the splash before it has routed.
     */
    @Override
    protected void handlePushResponse(BasePushResponse pushResponse) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Handler handler = new Handler();
        handler.post(new FetchHomepageImageRunnable(this));
        handler.postDelayed(new SplashRouteRunnable(this), SPLASH_MILLIS);
    }

    /**
     * Where the ad image of this URL is kept: one file per URL in the download folder, so an
     * unchanged URL keeps its file and a new one gets a new file.
     */
    public String getLocalPath(String url) {
        return AppConfig.getDownloadDir() + "homepage_" + PrefsUtils.md5(url);
    }
}
