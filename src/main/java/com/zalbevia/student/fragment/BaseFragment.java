/*
 * Shared base for the app's fragments. It keeps the attached activity, takes the API object from a
 * BaseActivity host and the session singleton once the activity is created, and keeps the fragment
 * registered on the event bus from onActivityCreated until onDestroy. It also drives in-layout
 * loading and hint views, runs a one-shot refresh on resume, and forwards progress dialogs and
 * toasts to the host.
 */
package com.zalbevia.student.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalbevia.student.R;
import com.zalbevia.student.activity.BaseActivity;
import com.zalbevia.student.manager.EventBus;
import com.zalbevia.student.manager.StudentApi;
import com.zalbevia.student.manager.UserSessionManager;

import org.greenrobot.eventbus.Subscribe;

public class BaseFragment extends Fragment {

    /**
     * Set in onAttach and null before it; the tip, progress and toast helpers all go through it.
     */
    private Activity activity;

    /**
     * Stays null when the host is not a BaseActivity, so subclasses that call it need such a host.
     */
    protected StudentApi apiManager;

    protected UserSessionManager userManager;

    /**
     * Set by code that wants a reload the next time the fragment resumes.
     */
    protected boolean refreshOnResume;

    private boolean enabled = true;

    /**
     * Held between showLoading and hideLoading so the animation started on show can be stopped; a
     * second showLoading replaces it.
     */
    AnimationDrawable loadingAnim;

    @Subscribe
    public void onEvent(String event) {
        // Intentionally empty
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity instanceof BaseActivity) {
            apiManager = ((BaseActivity) activity).getApi();
        }
        userManager = UserSessionManager.getInstance();
        EventBus.getInstance().getEventBus().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the hook runs, so the hook may set it again for the next
        // resume.
        if(refreshOnResume) {
            refreshOnResume = false;
            refreshIfPending();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getInstance().getEventBus().unregister(this);
    }

    /**
     * Hook that does nothing here; onResume calls it once each time refreshOnResume has been set.
     */
    public void refreshIfPending() {
    }

    /**
     * Nothing shown here sets enabled back to true.
     */
    public void disable() {
        this.enabled = false;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * The view must contain an ImageView with id loadingview_image whose drawable is an
     * AnimationDrawable, or the cast fails; bringToFront places it above sibling content.
     */
    public void showLoading(View loadingView) {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        ImageView loadingImage = (ImageView) loadingView.findViewById(R.id.loadingview_image);
        loadingAnim = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnim.start();
    }

    /**
     * The null check lets this run without an earlier showLoading; it then only hides the view.
     */
    public void hideLoading(View loadingView) {
        if (loadingAnim != null) {
            loadingAnim.stop();
            loadingAnim = null;
        }
        loadingView.setVisibility(View.GONE);
    }

    /**
     * The listener is attached to the whole hint view, so a tap anywhere on it triggers it.
     */
    public void showHint(View hintView, int drawbleId, View.OnClickListener listener) {
        hintView.setVisibility(View.VISIBLE);
        hintView.setOnClickListener(listener);
        hintView.bringToFront();
        ImageView hintImage = (ImageView) hintView.findViewById(R.id.hintview_image);
        hintImage.setImageResource(drawbleId);
    }

    public void hideView(View hintView) {
        hintView.setVisibility(View.GONE);
    }

    /**
     * Casts the stored activity without a check, so the host must be a BaseActivity.
     */
    public void showTip(String msg) {
        ((BaseActivity)activity).showLoading(msg);
    }

    /**
     * Does nothing before onAttach has stored an activity.
     */
    public void hideProgress() {
        if (activity != null) {
            ((BaseActivity)activity).dismissLoading();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

}
