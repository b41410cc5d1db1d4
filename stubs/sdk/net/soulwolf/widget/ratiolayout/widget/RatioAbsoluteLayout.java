/*
 * Stand-in for soulwolf's net.soulwolf.widget.ratiolayout.widget.RatioAbsoluteLayout: an
 * AbsoluteLayout (its children are placed by x/y) that keeps the given width:height ratio.
 */
package net.soulwolf.widget.ratiolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsoluteLayout;

import net.soulwolf.widget.ratiolayout.RatioDatumMode;

/** Takes its width (or height) from its parent and the other side from the ratio. */
@SuppressWarnings("deprecation")
public class RatioAbsoluteLayout extends AbsoluteLayout {
    private boolean datumWidth = true;
    private float ratioWidth;
    private float ratioHeight;

    public RatioAbsoluteLayout(Context context) {
        this(context, null);
    }

    public RatioAbsoluteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(RatioDatumMode mode, float width, float height) {
        datumWidth = mode == RatioDatumMode.DATUM_WIDTH;
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a usable ratio (e.g. an image size not read yet) the layout measures as usual.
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
