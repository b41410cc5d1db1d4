package com.zalbevia.view.circleProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Round progress bar: a ring filled clockwise from the top by the progress (0 to max), shading
 * from the start colour to the end colour, with a text in the middle. The text is the format
 * pattern filled with the progress: "%d%%" shows "40%", and a pattern with no placeholder, such as
 * the seconds left "5", shows as it is.
 */
public class CircleProgressBar extends ProgressBar {

    private static final int TRACK_COLOR = 0xFFE0E0E0;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    private int startColor = 0xFF2196F3;
    private int endColor = 0xFF2196F3;
    private String textFormatPattern = "%d%%";

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        // The horizontal style is the determinate one; the default spinner ignores setProgress.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setProgressStartColor(int color) {
        startColor = color;
        invalidate();
    }

    public void setProgressEndColor(int color) {
        endColor = color;
        invalidate();
    }

    public void setProgressTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setProgressTextFormatPattern(String pattern) {
        textFormatPattern = pattern;
        invalidate();
    }

    /** The text shown in the middle for the current progress. */
    String getProgressText() {
        return String.format(textFormatPattern, getProgress());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float inset = progressPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        ringBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(ringBounds, 0, 360, false, trackPaint);

        float sweep = getMax() > 0 ? 360f * getProgress() / getMax() : 0;
        // The gradient starts at 3 o'clock; turning the canvas puts its start at the top with the
        // arc's.
        canvas.save();
        canvas.rotate(-90, ringBounds.centerX(), ringBounds.centerY());
        progressPaint.setShader(new SweepGradient(ringBounds.centerX(), ringBounds.centerY(),
                new int[]{startColor, endColor}, null));
        canvas.drawArc(ringBounds, 0, sweep, false, progressPaint);
        canvas.restore();

        float baseline = ringBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(getProgressText(), ringBounds.centerX(), baseline, textPaint);
    }
}
