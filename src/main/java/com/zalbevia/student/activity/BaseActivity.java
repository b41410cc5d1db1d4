/*
 * Shared base for the app's screens: onCreate builds a StudentApi, gets the session preferences,
 * initializes the image loader and registers on the event bus, and onDestroy cancels pending API
 * calls and unregisters. It supplies header helpers that look up fixed view ids, a loading or
 * progress overlay held in loadingView and added to the RelativeLayout with id root, and a set of
 * non-cancelable dialogs whose buttons are wired to small listener classes that keep a reference
 * to the dialog. Push events arriving on the bus are turned into dialogs or screens by
 * handlePushResponse. Share requests fetch share info through the API, then post a WeChat web
 * page, downloading the thumbnail on a worker thread when a URL is given.
 */
package com.zalbevia.student.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalbevia.network.ResponseCallback;
import com.zalbevia.student.R;
import com.zalbevia.student.activity.hw.HwCoverActivity;
import com.zalbevia.student.event.ResponseHolders;
import com.zalbevia.student.manager.AppConfig;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.manager.PushManager;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;
import com.zalbevia.student.receiver.vo.BasePushResponse;
import com.zalbevia.student.response.ShareInfoResponse;
import com.zalbevia.student.response.vo.StudentHomework;
import com.zalbevia.util.WxUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseActivity extends android.support.v4.app.FragmentActivity {
    /**
     * Session manager singleton, fetched from the application context in onCreate.
     */
    protected UserSessionManager preferences;

    /**
     * Created in onCreate, so it is null before then; onDestroy cancels its calls. Helper
     * listeners such as ActivateClickListener call through this field directly.
     */
    public StudentApi api;
    /**
     * Set to RUN in onResume and STOP in onStop; null until the first onResume.
     */
    protected ActivityState state;
    /**
     * One-shot flag: onResume clears it before calling reloadData, so each time it is set,
     * reloadData runs once, on the next resume.
     */
    protected boolean needsReload;


    /**
     * The one overlay currently attached to root by showLoading or showProgress, or null when none
     * is. Both call dismissLoading first, so these paths attach at most one at a time.
     */
    private View loadingView;
    /**
     * Holds whichever loading animation was started last, from the overlay or from a view passed
     * to showLoadingView; dismissLoading and hideLoadingView stop it.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Started by showProgress for the progress overlay's image.
     */
    public AnimationDrawable progressAnimation;

    boolean isPaused;


    /**
     * The StudentHomework carries only the push's student homework id; every other field keeps its
     * default before the cover screen opens.
     */
    protected static void openHomeworkCover(Context c, BasePushResponse pushResponse){
        StudentHomework studentHomework = new StudentHomework();
        studentHomework.id = pushResponse.studentHwId;
        HwCoverActivity.startHwCover(c, studentHomework);
    }

    /**
     * Blocking HTTP fetch that decodes the response body into a bitmap. Any exception is
     * swallowed, so the result is null on a network error or when the stream can't be decoded.
     * Because it does network I/O, Android callers must not run it on the main thread.
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        HttpURLConnection httpConnection = null;
        InputStream input = null;
        try {
            URL u = new URL(url);
            httpConnection = (HttpURLConnection) u
                    .openConnection();
            httpConnection.setDoInput(true);
            httpConnection.connect();
            input = httpConnection.getInputStream();
            BitmapFactory.Options o = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 200x200 image takes
            // 80,000 bytes rather than 160,000, at the cost of alpha.
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(input,null,o);
        } catch (Exception e) {

        } finally {
            // Each cleanup is null-guarded because an exception can occur before the stream or the
            // connection was assigned. The stream is closed before the connection is disconnected.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {

                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        return bitmap;
    }

    public StudentApi getApi() {
        return api;
    }
    /**
     * Catch-all subscriber for String events that only logs.
     */
    @Subscribe
    public void onEvent(String string) {
        Log.d("Event", "default handler");
    }
    /**
     * The event's payload is ignored; the pending push is pulled from PushManager instead, and
     * nothing happens when none is pending.
     */
    @Subscribe
    public void onEventMainThread(ResponseHolders.PushEvent pushEvent) {
        BasePushResponse pushResponse = PushManager.getPendingResponse(this);
        if (pushResponse != null) {
            handlePushResponse(pushResponse);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = new StudentApi(BaseActivity.this);
        preferences = UserSessionManager.getInstance(getApplicationContext());
        ImageLoader.init(getApplicationContext());
        // Registration lasts until onDestroy, so push events are handled even while this screen is
        // stopped.
        EventBus.getInstance().getEventBus().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        state = ActivityState.RUN;
        MobclickAgent.onResume(this);
        // Reload happens on resume rather than at the moment the flag is set, so data refreshes
        // when the screen is visible again.
        if (needsReload){
            needsReload = false;
            reloadData();
        }
        // Paired with JPushInterface.onPause, as MobclickAgent.onResume is paired with onPause, so
        // each resume has a matching pause.
        JPushInterface.onResume(this);
    }
    /**
     * Empty hook for subclasses; onResume calls it only when needsReload was set.
     */
    public void reloadData(){

    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes any overlay so that a screen returning from the background doesn't still show a
        // spinner and block touches.
        dismissLoading();
        state = ActivityState.STOP;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are cancelled before unregistering from the bus.
        api.cancelAll();
        EventBus.getInstance().getEventBus().unregister(this);
    }


    // Text header title
    public void setHeaderTitle(String titleText) {
        // Text and image titles share one header slot: this shows the text and hides the image,
        // and a null title clears the text to an empty string. The layout must contain both ids,
        // or findViewById returns null and the call fails.
        TextView headerTitleText = (TextView) findViewById(R.id.header_title);
        headerTitleText.setVisibility(View.VISIBLE);

        ImageView headerTitleImage = (ImageView) findViewById(R.id.header_title_img);
        headerTitleImage.setVisibility(View.GONE);

        if (titleText != null) {
            headerTitleText.setText(titleText);
        } else {
            headerTitleText.setText("");
        }
    }

    public TextView showHeaderTitleView() {
        // Only makes the text visible; unlike setHeaderTitle, it leaves the image title's
        // visibility as it is.
        TextView headerTitleText = (TextView) findViewById(R.id.header_title);
        headerTitleText.setVisibility(View.VISIBLE);

        return headerTitleText;
    }

    // Image header title
    public void setHeaderImage(int imageId) {
        // Mirror of setHeaderTitle: it shows the image and hides the text title.
        ImageView headerTitleImage = (ImageView) findViewById(R.id.header_title_img);
        headerTitleImage.setVisibility(View.VISIBLE);

        TextView headerTitleText = (TextView) findViewById(R.id.header_title);
        headerTitleText.setVisibility(View.GONE);

        headerTitleImage.setImageResource(imageId);
    }

    // Left header button
    public View showHeaderLeftButton() {
        View leftHeaderButton = findViewById(R.id.header_left_btn);
        // Replaces any earlier click listener with one that finishes the activity. The view is
        // returned so a caller can set its own listener instead.
        leftHeaderButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });
        leftHeaderButton.setVisibility(View.VISIBLE);
        return leftHeaderButton;
    }



    // Right header button
    public ImageButton showHeaderRightButton() {
        // Only made visible; no click handling is attached here, so the caller must add it on the
        // returned button.
        ImageButton rightHeaderButton = (ImageButton) findViewById(R.id.header_right_btn);

        rightHeaderButton.setVisibility(View.VISIBLE);


        return rightHeaderButton;
    }

    public TextView showHeaderRightTextButton() {
        TextView rightHeaderButton = (TextView) findViewById(R.id.header_right_text_btn);

        rightHeaderButton.setVisibility(View.VISIBLE);


        return rightHeaderButton;
    }

    // Right header image
    public ImageView showHeaderRightImage() {
        ImageView rightTitleImage = (ImageView) findViewById(R.id.header_right_img);
        rightTitleImage.setVisibility(View.VISIBLE);
        return rightTitleImage;
    }



    // Header divider
    public void hideHeaderDivider() {
        View headerDivider = findViewById(R.id.header_divide);
        headerDivider.setVisibility(View.GONE);
    }

    // Header background
    public void setHeaderBackground(int resId) {
        findViewById(R.id.header).setBackgroundResource(resId);
    }

    // TOGGLE SOFT INPUT
    public void toggleSoftInput() {
        Context context = getApplicationContext();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(findViewById(R.id.root), InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(findViewById(R.id.root).getWindowToken(), 0);
    }

    // LOADING/HINT VIEWS
    public void showLoadingView(View v) {
        // v must contain loadingview_image whose drawable is an AnimationDrawable; otherwise the
        // cast fails. Starting here overwrites the loadingAnimation reference, so an overlay's
        // animation started earlier is no longer held.
        v.setVisibility(View.VISIBLE);
        v.bringToFront();
        ImageView loadingImage = (ImageView) v.findViewById(R.id.loadingview_image);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();
    }

    public void hideLoadingView(View v) {
        // Clears the reference as well as stopping it, so a second call skips the stop.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        v.setVisibility(View.GONE);
    }

    public void showLoading(String text) {
        // Any existing overlay, loading or progress, is removed first, because both share
        // loadingView.
        dismissLoading();

        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.dialog_loading, null);

        TextView loadingText = (TextView) loadingView.findViewById(R.id.dialog_loading_title);
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.dialog_loading_img);
        // With null text, the title view is hidden and only the animation shows.
        if (text != null) {
            loadingText.setText(text);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingText.setVisibility(View.GONE);
        }
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

        attachLoadingView();
    }

    public void dismissLoading() {
        // Both steps are null-guarded, so this can be called when nothing is shown, as onStop
        // does. The cast requires root to be a RelativeLayout.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        if (loadingView != null) {
            ((RelativeLayout) findViewById(R.id.root)).removeView(loadingView);
            loadingView = null;
        }
    }

    public void attachLoadingView() {
        // The overlay fills the root. When a header exists it is placed below it, so the header
        // stays visible and can still receive taps, while TouchBlockListener consumes touches on
        // the overlay itself. loadingView must already be inflated, which both show methods do
        // just before calling this.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        if (findViewById(R.id.header) != null) {
            layoutParams.addRule(RelativeLayout.BELOW, R.id.header);
        }
        loadingView.setLayoutParams(layoutParams);

        loadingView.setOnTouchListener(new TouchBlockListener(this));

        RelativeLayout rootLayout = ((RelativeLayout) findViewById(R.id.root));
        rootLayout.addView(loadingView);
        // Moves the overlay to the end of root's children so it draws above sibling views.
        rootLayout.bringChildToFront(loadingView);
    }

    // PROGRESS VIEWS
    public ProgressBar showProgress(String text) {
        // Uses the same loadingView slot as showLoading, so dismissLoading removes either overlay.
        // With null text the layout's default text stays. The bar is returned at 0 for the caller
        // to advance.
        dismissLoading();

        LayoutInflater inflater = LayoutInflater.from(this);
        loadingView = inflater.inflate(R.layout.dialog_progress_v2, null);


        final ProgressBar progressBar = (ProgressBar) loadingView.findViewById(R.id.dialog_progress_bar);
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.dialog_progress_img);
        TextView loadingText = (TextView) loadingView.findViewById(R.id.dialog_progress_text);
        if (text != null) {
            loadingText.setText(text);
        }

        progressAnimation = (AnimationDrawable) loadingImage.getDrawable();
        progressAnimation.start();

        progressBar.setProgress(0);

        attachLoadingView();

        return progressBar;
    }


    public void showHintView(int hintImageResource, View.OnClickListener clickToDismiss) {
        // Uses the hint view that is part of the layout rather than an inflated one. The caller's
        // listener is the only click handling, so it must call hideHintView itself if the hint
        // should close.
        View hintView = findViewById(R.id.hintview);
        hintView.setVisibility(View.VISIBLE);
        hintView.setOnClickListener(clickToDismiss);
        hintView.bringToFront();

        ImageView hintViewImage = (ImageView) hintView.findViewById(R.id.hintview_image);
        hintViewImage.setImageResource(hintImageResource);
    }

    public void hideHintView() {
        findViewById(R.id.hintview).setVisibility(View.GONE);
    }

    // TOAST
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public void showConfirmDialog(String alert, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        // Passing null for the confirm text and the detail keeps the layout's default button label
        // and leaves the detail view as the layout sets it.
        this.showConfirmCancelDialog(alert, null, null, confirmClickListener, cancelClickListener);
    }


    public void showConfirmCancelDialog(String alert, String confirmText, String detailText, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {

        // The detail view is shown only when detailText is non-null. setCancelable(false) means
        // the back key can't close the dialog, so only the two buttons do, each wrapped with a
        // reference to the dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_confirmcancel, null);
        ((TextView) view.findViewById(R.id.dialog_confirmcancel_title)).setText(alert);
        TextView confirmText_view = (TextView) view.findViewById(R.id.dialog_confirmcancel_confirm);
        if (confirmText != null) {
            confirmText_view.setText(confirmText);
        }
        if (detailText != null) {
            TextView detailTextView = (TextView) view.findViewById(R.id.dialog_confirmcancel_detail);
            detailTextView.setVisibility(View.VISIBLE);
            detailTextView.setText(detailText);

        }
        view.findViewById(R.id.dialog_confirmcancel_confirm).setOnClickListener(new DialogActionClickListener(this,confirmClickListener,dialog));
        view.findViewById(R.id.dialog_confirmcancel_cancel).setOnClickListener(new DialogCancelClickListener(this,cancelClickListener,dialog));
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }




    public void showErrorDialog(String alert, String confirmText, String cancelText, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {

        // Both buttons use DialogActionClickListener, each with its own caller listener; a null
        // text keeps the layout's default label.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_error, null);
        ((TextView) view.findViewById(R.id.dialog_error_title)).setText(alert);
        TextView confirmTextView = (TextView) view.findViewById(R.id.dialog_error_confirm);
        TextView cancelTextView = (TextView) view.findViewById(R.id.dialog_error_cancel);
        if (cancelText != null) {
            cancelTextView.setText(cancelText);
        }
        if (confirmText != null) {
            confirmTextView.setText(confirmText);
        }
        confirmTextView.setOnClickListener(new DialogActionClickListener(this, confirmClickListener, dialog));
        cancelTextView.setOnClickListener(new DialogActionClickListener(this, cancelClickListener, dialog));
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void showSingleErrorDialog(String alert, String confirmText, View.OnClickListener confirmClickListener) {

        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_error, null);
        ((TextView) view.findViewById(R.id.dialog_error_title)).setText(alert);
        TextView confirmTextView = (TextView) view.findViewById(R.id.dialog_error_confirm);
        confirmTextView.setOnClickListener(new DialogActionClickListener(this, confirmClickListener, dialog));
        if (confirmText != null) {
            confirmTextView.setText(confirmText);
        }
        view.findViewById(R.id.dialog_error_cancelcontainer).setVisibility(View.GONE);

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void showConfirmOnlyDialog(String alert, View.OnClickListener confirmClickListener) {
        // Reuses the confirm/cancel layout and hides its cancel container, leaving one button.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_confirmcancel, null);
        ((TextView) view.findViewById(R.id.dialog_confirmcancel_title)).setText(alert);

        view.findViewById(R.id.dialog_confirmcancel_confirm).setOnClickListener(new DialogActionClickListener(this,confirmClickListener,dialog));
        view.findViewById(R.id.dialog_confirmcancel_cancelcontainer).setVisibility(View.GONE);

        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void showActivateDialog(final int requestId, final ResponseCallback callback) {

        // Confirm hands the request id, the input field, the callback and the dialog to
        // ActivateClickListener, which reads the code only when tapped; cancel goes to
        // ActivateCancelListener, which just cancels the dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_activate, null);
        final EditText inputText = ((EditText) view.findViewById(R.id.dialog_activate_edittext));
        view.findViewById(R.id.dialog_activate_confirm).setOnClickListener(new ActivateClickListener(this,requestId,inputText,callback,dialog));


        view.findViewById(R.id.dialog_activate_cancel).setOnClickListener(new ActivateCancelListener(this,dialog));


        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();

    }

    public void showUpdateDialog(final String title, final String confirmText, final String detailText, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        // Cancel goes through CancelDialogClickListener, which runs the caller's listener, if any,
        // and then cancels the dialog.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_update, null);
        final TextView confirmTextView = (TextView) view.findViewById(R.id.dialog_update_confirm);
        if (confirmText != null) {
            confirmTextView.setText(confirmText);
        }
        if (detailText != null) {
            TextView detailTextView = (TextView) view.findViewById(R.id.dialog_update_detail);
            detailTextView.setVisibility(View.VISIBLE);
            detailTextView.setText(detailText);

        }
        view.findViewById(R.id.dialog_update_confirm).setOnClickListener(new DialogActionClickListener(this,confirmClickListener,dialog));
        view.findViewById(R.id.dialog_update_cancel).setOnClickListener(new CancelDialogClickListener(this,cancelClickListener,dialog));
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void showPermissionDialog(String detailText, View.OnClickListener confirmClickListener, View.OnClickListener cancelClickListener) {
        // With null detail text the permission list is hidden. Otherwise the scrolling movement
        // method lets a long list scroll inside its TextView.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_permission, null);
        TextView permissionTextView = (TextView) view.findViewById(R.id.dialog_permission_permissions);
        if (detailText != null) {
            permissionTextView.setText(detailText);
        } else {
            permissionTextView.setVisibility(View.GONE);
        }
        permissionTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        view.findViewById(R.id.dialog_permission_confirm).setOnClickListener(new DialogActionClickListener(this,confirmClickListener,dialog));
        view.findViewById(R.id.dialog_permission_cancel).setOnClickListener(new PermissionDialogClickListener(this,cancelClickListener,dialog));
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    // NETWORK
    public boolean isWifiConnected(Context context) {
        // Looks only at the active network, so it returns false when there is none, or when Wi-Fi
        // is on but another network type is active.
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager
                .getActiveNetworkInfo();
        if (mWifi != null && mWifi.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    // ***** UTIL METHODS (end) *****

    // ***** SUBCLASS CAN OVERRIDE THESE METHODS (begin) *****
    public void loadPageData(boolean showAlert, boolean shouldIgnoreVersion) {
        // the second flag decides whether the loading overlay is shown
        if (shouldIgnoreVersion){
            showLoading(null);
        }
        // showAlert is only passed on to UpdateCheckCallback along with this activity.
        api.checkUpdate(new UpdateCheckCallback(this,showAlert));
    }


    // ***** SUBCLASS CAN OVERRIDE THESE METHODS (end) *****


    //推送处理
    protected void handlePushResponse(BasePushResponse pushResponse){


        // Dispatch by push type: a published homework shows a 3-second confirm dialog with
        // PushOpenClickListener. A judged homework with medalType 1 shows the full-screen
        // good-work dialog; any other medal value, or none, shows the timed confirm with
        // PushDetailClickListener. A medal push opens the medal list only when its JSON is
        // present. Any other type is ignored.
        if (pushResponse.type == BasePushResponse.TYPE_PUBLISH_HOMEWORK) {
            showTimedConfirmDialog(pushResponse.alert,new PushOpenClickListener(this,pushResponse));
        }else if(pushResponse.type==BasePushResponse.TYPE_JUDGE_HOMEWORK){
            // medalType is a boxed Integer, so it is null-checked before unboxing.
            if (pushResponse.medalType != null && pushResponse.medalType.intValue()==1){
                showHomeworkGoodDialog(pushResponse);
            }else{
                showTimedConfirmDialog(pushResponse.alert,new PushDetailClickListener(this,pushResponse));
            }
        }else if(pushResponse.type==BasePushResponse.TYPE_GET_MEDAL){
            if(pushResponse.unlockMedalsJson!=null){
                openMedalList(pushResponse.unlockMedalsJson);
            }
        }
    }

    protected void openMedalList(String json){
        // The raw JSON string is passed on unparsed.
        GetMedalListActivity.start(this,json);

    }



    /**
     * Coarse lifecycle marker kept in the state field.
     */
    public enum ActivityState {
        RUN, STOP
    }



    public void showHomeworkGoodDialog(BasePushResponse pushResponse) {
        // Window width and height are set to MATCH_PARENT after setContentView so the dialog
        // covers the whole screen.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_hwgood, null);

        ImageView hwGoodImg = (ImageView) view.findViewById(R.id.dialog_hwgood_image);
        // Clears any earlier Glide request on the view before loading the GIF; the SOURCE strategy
        // caches the original data.
        Glide.clear(hwGoodImg);

        Glide.with(this).load(Integer.valueOf(R.drawable.img_goodwork)).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(hwGoodImg);

        TextView hwGoodCredits = (TextView) view.findViewById(R.id.dialog_hwgood_credit);
        View contriContainer = view.findViewById(R.id.dialog_hwgood_credit_container);
        // Credits show only when positive: credit 5 gives "+5", and 0 or a negative value hides
        // the container.
        if (pushResponse.credit > 0){
            contriContainer.setVisibility(View.VISIBLE);
            hwGoodCredits.setText("+" + pushResponse.credit);
        }else {
            contriContainer.setVisibility(View.GONE);
        }
        view.findViewById(R.id.dialog_hwgood_close).setOnClickListener(new DismissDialogListener(this,dialog));

        StudentHomework homework = new StudentHomework();
        // The share button gets a homework that carries only this push's id.
        homework.id = pushResponse.studentHwId;

        ((TextView) view.findViewById(R.id.dialog_hwgood_share)).setOnClickListener(new ShareClickListener(this,homework));

        dialog.setCancelable(false);
        dialog.setContentView(view);
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        dialog.show();
        // The Handler binds to the calling thread's looper, so this must run on a thread with one,
        // such as the main thread. After 8000 ms DismissDialogTask closes the dialog; if the user
        // has already closed it, the isShowing check makes the task do nothing.
        final Handler handler = new Handler();
        handler.postDelayed(new DismissDialogTask(this,dialog), 8000);
    }

    public void showTimedConfirmDialog(String alert,
                                       View.OnClickListener confirmClickListener) {
        // Confirm-only dialog with the cancel container hidden and the back key disabled.
        // DismissDialogRunnable is posted for this dialog 3000 ms after the call.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_confirmcancel, null);
        ((TextView) view.findViewById(R.id.dialog_confirmcancel_title)).setText(alert);

        view.findViewById(R.id.dialog_confirmcancel_confirm).setOnClickListener(new DialogActionClickListener(this,confirmClickListener,dialog));

        final Handler handler = new Handler();
        handler.postDelayed(new DismissDialogRunnable(this,dialog), 3000);

        view.findViewById(R.id.dialog_confirmcancel_cancelcontainer).setVisibility(View.GONE);
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.show();
    }

    public void shareHomeworkToWeChat(int studentHwId) {
        // Each share entry point shows the overlay and requests share info. The WeChat variants
        // pass ShareWeChatCallback and the timeline variants ShareTimelineCallback, each built
        // with this activity.
        showLoading(null);
        api.getHwShareInfo(studentHwId, new ShareWeChatCallback(this));
    }

    public void shareHomeworkToTimeline(int studentHwId) {
        showLoading(null);
        api.getHwShareInfo(studentHwId, new ShareTimelineCallback(this));
    }

    public void shareEvalToTimeline(int studentEvalId) {
        showLoading(null);
        api.getEvalShareInfo(studentEvalId, new ShareTimelineCallback(this));
    }

    public void shareEvalToWeChat(int studentEvalId) {
        showLoading(null);
        api.getEvalShareInfo(studentEvalId, new ShareWeChatCallback(this));
    }

    public void shareLessonToTimeline(int lessonId, int topicId, int mode,
                                      int hwType) {
        showLoading(null);
        api.getLessonShareInfo(lessonId, topicId, mode, hwType, new ShareTimelineCallback(this));
    }

    public void shareLessonToWeChat(int lessonId, int topicId, int mode,
                                    int hwType) {
        showLoading(null);
        api.getLessonShareInfo(lessonId, topicId, mode, hwType, new ShareWeChatCallback(this));
    }


    void shareTimeline(ShareInfoResponse response) {
        // Created on the calling thread so the worker thread's task has a handler tied to this
        // thread.
        final Handler handler = new Handler();
        // The local IWXAPI shadows the StudentApi field inside this method. It is created and
        // registered with the app id on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(this));
        api.registerApp(AppConfig.getWxAppId(this));
        // A non-empty image URL means the thumbnail must be downloaded, so ShareTimelineTask runs
        // on a new thread. Otherwise the bundled share_logo is the thumbnail and sharing happens
        // right here, with a toast when shareWebpage returns false.
        if (response.timelineImgUrl != null
                && response.timelineImgUrl.length() > 0) {
            (new Thread(new ShareTimelineTask(this,response,api,handler))).start();
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.share_logo);
            if (WxUtils.shareWebpage(api, response.timelineLinkUrl, false, thumb, response.timelineTitle, "每日课堂")){
            }else{
                showToast("你的手机暂不支持分享");
            }

        }
    }

    void shareWeChat(ShareInfoResponse response) {
        // Same flow as shareTimeline, but it uses the message fields, passes true instead of false
        // to shareWebpage, uses messageDesc as the description and runs ShareMessageTask when an
        // image URL is present.
        final Handler handler = new Handler();
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getWxAppId(this));
        api.registerApp(AppConfig.getWxAppId(this));
        if (response.messageImgUrl != null
                && response.messageImgUrl.length() > 0) {
            (new Thread(new ShareMessageTask(this,response,api,handler))).start();
        } else {
            Bitmap thumb = BitmapFactory.decodeResource(getResources(),R.drawable.share_logo);
            if (WxUtils.shareWebpage(api, response.messageLinkUrl, true, thumb, response.messageTitle, response.messageDesc)){
            }else{
                showToast("你的手机暂不支持分享");
            }

        }
    }

}
