/*
 * Shows newly earned medals one at a time from a JSON list passed in the start intent, with a
 * fireworks frame animation and a slide-in of the whole screen. currentIndex is the shared cursor:
 * showMedal renders the medal at it, the progress count and the button label, and a click listener
 * holding this activity is attached to the confirm button. A missing or empty list closes the
 * screen at once, and Back also closes it; both go through finishWithAnimation's fade.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalbevia.student.R;
import com.zalbevia.student.manager.ImageAnimManager;
import com.zalbevia.student.manager.ImageLoader;
import com.zalbevia.student.response.vo.Medal;
import com.zalbevia.util.PrefsUtils;

import java.util.List;

public class GetMedalListActivity extends BaseActivity {

    View rootView;
    View animContainer;
    private TextView nameText;
    private ImageView medalImage;
    private ImageView gifImage;
    private TextView countText;
    private TextView confirmButton;

    ImageLoader userManager;

    private String medalJson;

    List<Medal> medals;

    int currentIndex = 0;

    /**
     * Key under which start stores the medal JSON and onCreate reads it back.
     */
    public static String EXTRA_MEDAL_LIST = "INTENT_MEDAL_LIST";

    public static void start(Context context, String medalJson) {
        Intent intent = new Intent(context, GetMedalListActivity.class);
        intent.putExtra(EXTRA_MEDAL_LIST, medalJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_getmedal);
        medalJson = getIntent().getStringExtra(EXTRA_MEDAL_LIST);
        initViews();
        // Must be set before showMedal runs below, since showMedal loads the medal image through
        // it.
        userManager = ImageLoader.getInstance();

        if(medalJson != null) {
            // The type token lets the JSON be parsed as a list of Medal.
            medals = PrefsUtils.fromJsonList(medalJson, new GetMedalListTypeToken(this));

            if(medals.size() > 0) {
                // Earlier animations are cleared before the fireworks start on the gif image.
                ImageAnimManager.getInstance().clearAnimations();
                ImageAnimManager.getInstance().startFrameAnimation(gifImage, R.drawable.img_fireworks_1, R.drawable.anim_fierwork);

                showMedal();

                confirmButton.setOnClickListener(new GetMedalNextClickListener(this));

                YoYo.with(Techniques.SlideInUp).withListener(new GetMedalAnimatorListener(this)).duration(300).playOn(rootView);

            } else {
                finishWithAnimation();
            }

        } else {
            finishWithAnimation();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the screen leaves with the fade rather than the default transition.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithAnimation();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    final void finishWithAnimation() {
        finish();
        // Called right after finish so the fade replaces the default exit animation.
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
    }

    private void initViews() {
        rootView = findViewById(R.id.root);
        animContainer = findViewById(R.id.medal_anim_container);
        nameText = (TextView) findViewById(R.id.medal_name);
        medalImage = (ImageView) findViewById(R.id.medal_image_view);
        gifImage = (ImageView) findViewById(R.id.medal_gif_image);
        countText = (TextView) findViewById(R.id.medal_count);
        confirmButton = (TextView) findViewById(R.id.medal_confirm);
    }

    final void showMedal() {
        Medal medal = medals.get(currentIndex);
        nameText.setText(medal.name);
        userManager.displayImage(medal.imageUnlockedUrl, medalImage);
        // The count is one-based: index 0 of three medals shows "1/3".
        countText.setText((currentIndex + 1) + "/" + medals.size());

        // The last medal gets "我知道了"; any earlier one gets "下一个".
        if(currentIndex == medals.size() -1) {
            confirmButton.setText("我知道了");
        } else {
            confirmButton.setText("下一个");
        }

        // The first medal skips the bounce because it arrives with the screen's slide-in; later
        // medals bounce in over 700 ms.
        if(currentIndex != 0) {
            YoYo.with(Techniques.BounceIn).duration(700).playOn(animContainer);
        }

    }

}
