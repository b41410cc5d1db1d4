/*
 * On a long press, rewrites the version label as the app name, a space and then
 * versionName.versionCode, adding ".DEBUG" when AppConfig reports a debug build.
 */
package com.zalbevia.student.activity;

import android.view.View;
import android.widget.TextView;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.AppConfig;

class AppVersionLongClickListener implements View.OnLongClickListener{
    final AboutActivity activity;
    final TextView versionText;

    AppVersionLongClickListener(AboutActivity activity , TextView textView){
        this.activity=activity;
        this.versionText=textView;
    }

    @Override
    public boolean onLongClick(View v) {
        if(AppConfig.isDebugBuild(this.activity)) {
            this.versionText.setText(this.activity.getResources().getString(R.string.app_name) + " " + AppConfig.getVersionName(this.activity)+"."+AppConfig.getVersionCode(this.activity)+".DEBUG");
        }else{
            this.versionText.setText(this.activity.getResources().getString(R.string.app_name) + " " + AppConfig.getVersionName(this.activity)+"."+AppConfig.getVersionCode(this.activity));
        }

        // Returning false reports the long press as not consumed, so the view's own long-press
        // handling still runs after the label changes.
        return false;
    }
}
