/*
 * Broadcast receiver for JPush intents that parses the push's extra JSON into a BasePushResponse
 * and routes it by intent action. Registration and custom-message actions are ignored. A received
 * notification is stored as pending through PushManager and announced with a PushEvent on the
 * event bus. An opened notification is handed straight to PushManager.
 */
package com.zalbevia.student.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.PushManager;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.util.PrefsUtils;

public class JPushReceiver extends BroadcastReceiver {

    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {

        if(notificationManager == null)
            notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        Bundle bundle = intent.getExtras();
        String title = bundle.getString(JPushInterface.EXTRA_ALERT);
        String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);

        BasePushResponse pushResponse = null;
        try {
            // The notification's alert text replaces any alert parsed from the JSON. If parsing
            // throws, the error is only logged and pushResponse stays null, and that null is still
            // passed to PushManager below.
            pushResponse = PrefsUtils.fromJson(extra, BasePushResponse.class);
            if(pushResponse!=null)
                pushResponse.alert = title;
        }catch (Exception e){
            e.printStackTrace();
        }


        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // registration: nothing to do
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            // custom message: nothing to do
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

            PushManager.setPendingResponse(context, pushResponse);
            EventBus.getInstance().post(new ResponseHolders.PushEvent());
        } else if (JPushInterface
                .ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            PushManager.handlePushResponse(context,pushResponse);
        }
    }
}
