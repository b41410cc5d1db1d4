/*
 * Plays a single video whose container is sized to the file's own aspect ratio, with the player's
 * controls, footer and window button hidden. onCreate reads the path and title from the intent,
 * reads the frame size and rotation from the file, and only then builds the layout and starts
 * playback. onStop pauses playback.
 */
package com.zalbevia.student.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.view.VideoView;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;
import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

public class VerticalVideoActivity extends BaseActivity {

    private RatioRelativeLayout container;
    private VideoView videoView;
    private String videoPath;
    /**
     * Boxed so that a file with no rotation tag (null) can be told apart from a rotation of 0.
     */
    private Float rotation;
    private float videoWidth;
    private float videoHeight;
    private String videoTitle;

    public static void start(Context mContext, String videoPath, String videoTitle) {
        Intent intent = new Intent(mContext, VerticalVideoActivity.class);
        intent.putExtra("VIDEO_PATH", videoPath);
        intent.putExtra("VIDEO_TITLE", videoTitle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vertical_video);
        // This must run before setupLayout, which needs the width, height and rotation it fills
        // in.
        this.loadMetadata();
        this.setupLayout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop that happens before setupLayout assigned the view.
        if (videoView != null) {
            videoView.pause();
        }
    }

    private void loadMetadata() {
        videoPath = this.getIntent().getStringExtra("VIDEO_PATH");
        videoTitle = this.getIntent().getStringExtra("VIDEO_TITLE");
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        try {
            // If the height or width tag is absent, Float.parseFloat throws and the exception
            // leaves onCreate; the finally block still releases the retriever.
            metaRetriever.setDataSource(videoPath);
            String sHeight = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoHeight = Float.parseFloat(sHeight);
            String sWidth = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            videoWidth = Float.parseFloat(sWidth);
            String rotationStr = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (rotationStr != null) {
                rotation = Float.parseFloat(rotationStr);
            }
        } finally {
            try {
                metaRetriever.release();
            } catch (Exception e) {
                // Nothing more to do if the retriever cannot be released.
            }
        }
    }

    private void setupLayout() {
        container = (RatioRelativeLayout) this.findViewById(R.id.vertical_video_container);
        if (rotation != null) {
            // At 90 or 270 degrees the stored frame is displayed turned, so height becomes the
            // datum and the dimensions are swapped. For example, a 1920x1080 file tagged 90 passes
            // (1080, 1920). Any other angle, or no tag, keeps width as the datum with (width,
            // height).
            if (rotation == 90 || rotation == 270) {
                container.setRatio(RatioDatumMode.DATUM_HEIGHT, videoHeight, videoWidth);
            } else {
                container.setRatio(RatioDatumMode.DATUM_WIDTH, videoWidth, videoHeight);
            }
        } else {
            container.setRatio(RatioDatumMode.DATUM_WIDTH, videoWidth, videoHeight);
        }
        videoView = (VideoView) this.findViewById(R.id.vertical_video_view);
        videoView.loadMedia(videoPath, videoTitle);
        videoView.setControlsVisible(false);
        // Each creation starts playback from the beginning; Back is routed through
        // VerticalVideoCloseClickListener.
        videoView.playbackPosition = 0;
        videoView.setSurfaceVisible(VideoView.VISIBLE);
        videoView.play();
        videoView.hideFooter();
        videoView.hideWindowButton();
        videoView.setBackBtnListener(new VerticalVideoCloseClickListener(this));
        videoView.setVisibility(View.VISIBLE);
    }


}
