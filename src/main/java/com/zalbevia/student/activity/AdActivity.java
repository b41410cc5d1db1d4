/*
 * Splash ad screen. onCreate reads the saved homepage image from preferences; when its path names
 * an existing file, it shows the image and starts a timer ticking every 100 ms, whose AdTimerTask
 * gets a Handler bound to the main thread. With no path or a missing file, it skips the ad, opens
 * TabActivity as a new task for a logged-in user or LoginActivity otherwise, and finishes.
 * initData and stopTimer tear the timer down.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.HomepageImageResponse;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class AdActivity extends BaseActivity {

    private ImageView adImage;
    private Timer timer;
    private TimerTask timerTask;
    long startTime;

    public static void start(Context context) {
        Intent intent = new Intent(context, AdActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overridden with an empty body, so push responses received on this screen cause no action.
     */
    @Override
    protected void handlePushResponse(BasePushResponse tag) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_ad);
        adImage = (ImageView) this.findViewById(R.id.ad_img);
        HomepageImageResponse homepageImageResponse = preferences.getHomepageImage();
        // A null path and a path whose file is gone both lead to the same login-dependent routing.
        if (homepageImageResponse.path != null) {
            File file = new File(homepageImageResponse.path);
            if(file != null && file.exists()){
                ImageLoader.getInstance().displayImage(homepageImageResponse.path, adImage);
                startCountdown();
            }else{
                if (preferences.isLoggedIn()) {
                    TabActivity.startNewTask(this);
                } else {
                    LoginActivity.start(this);
                }
                finish();
            }
        } else {
            if (preferences.isLoggedIn()) {
                TabActivity.startNewTask(this);
            } else {
                LoginActivity.start(this);
            }
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * startTime marks when the ad appeared, and the Handler is created on the calling main thread.
     * scheduleAtFixedRate with delay 0 and period 100 fires the first tick at once and then about
     * ten times a second.
     */
    private void startCountdown() {
        startTime = System.currentTimeMillis();
        Handler timerHandler = new Handler();
        timerTask = new AdTimerTask(this, timerHandler);
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 0, 100);
    }

    /**
     * Runs once the ad has been shown, just before leaving: the timer is stopped and the ticks it
     * has already handed to the main thread are dropped, so the next screen opens only once.
     */
    final void initData() {
        // The handler has to be read before stopTimer sets timerTask to null; in the other order
        // this cast would dereference null.
        Handler timerHandler = ((AdTimerTask) timerTask).handler;
        stopTimer();
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Each piece is cancelled and nulled only when present, so a second call does nothing.
     */
    final void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }
}
