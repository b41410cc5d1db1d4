package com.zalbevia.student.manager;

import android.content.Context;
import android.content.Intent;

import com.zalbevia.student.activity.MainActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.receiver.vo.BasePushResponse;

//react of the notification click
public class PushManager {
    /**
     * Holds one pending response in a static field; a new one replaces the old, and the context
     * arguments are ignored.
     */
    private static BasePushResponse pendingResponse;

    public static void setPendingResponse(Context context, BasePushResponse pendingResponse) {
        PushManager.pendingResponse = pendingResponse;
    }

    public static BasePushResponse getPendingResponse(Context context) {
        return PushManager.pendingResponse;
    }

    /**
     * handle the notification click
     *
     * @param context the context of the app
     * @param pushResponse the response from the notification click
     */
    public static void handlePushResponse(Context context, BasePushResponse pushResponse) {
        // A notification without its extra JSON has no payload; it still opens the app.
        if (pushResponse != null) pushResponse.isValid = true;

            PushManager.launchMainActivity(context);

            ResponseHolders.PushOpenedEvent pushOpenedEvent = new ResponseHolders.PushOpenedEvent();
            pushOpenedEvent.setValue(pushResponse);

            // Sticky: on a cold start no screen listens yet, and the tab screen opened after the
            // splash takes it when it registers.
            EventBus.getInstance().getEventBus().postSticky(pushOpenedEvent);
    }

    // 主界面的intent
    public static void launchMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(intent);
    }

}
