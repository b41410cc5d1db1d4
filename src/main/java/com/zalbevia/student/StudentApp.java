package com.zalbevia.student;

import android.app.Application;

import com.zalbevia.student.manager.DatabaseManager;
import com.zalbevia.student.manager.ImageLoader;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: holds itself for code without a Context (AppConfig's storage paths) and
 * starts push, the image loader and the database before any screen opens. Umeng analytics needs
 * no call here: it reads its key from the manifest and counts through BaseActivity's
 * onResume/onPause.
 */
public class StudentApp extends Application {

    private static StudentApp instance;

    public static StudentApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        JPushInterface.init(this);
        ImageLoader.init(this);
        DatabaseManager.getInstance(this);
    }
}
