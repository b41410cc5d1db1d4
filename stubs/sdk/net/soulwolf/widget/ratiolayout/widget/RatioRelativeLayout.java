/*
 * Stand-in for soulwolf's net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout: a
 * RelativeLayout that keeps the given width:height ratio.
 */
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;

/** Takes its width (or height) from its parent and the other side from the ratio. */
public class RatioRelativeLayout extends RelativeLayout {
    private boolean datumWidth = true;
    private float ratioWidth;
    private float ratioHeight;

    public RatioRelativeLayout(Context context) {
        this(context, null);
    }

    public RatioRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(RatioDatumMode mode, float width, float height) {
        set(mode == RatioDatumMode.DATUM_WIDTH, width, height);
    }

    private void set(boolean byWidth, float width, float height) {
        datumWidth = byWidth;
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a usable ratio (e.g. a video size not known yet) the layout measures as usual.
        if (ratioWidth > 0 && ratioHeight > 0) {
            if (datumWidth) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(width * ratioHeight / ratioWidth),
                        MeasureSpec.EXACTLY);
            } else {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(height * ratioWidth / ratioHeight),
                        MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
