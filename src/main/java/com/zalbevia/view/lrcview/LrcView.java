package com.zalbevia.view.lrcview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a song's lyrics with the line being sung in the middle, in colour, and the lines before and
 * after it above and below; each line's translation sits under it in smaller type.
 */
public class LrcView extends View {

    private static final int CURRENT_COLOR = 0xFF2196F3;
    private static final int OTHER_COLOR = Color.GRAY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint translationPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineGap;

    private List<LrcLine> lines = new ArrayList<>();
    /** The line being sung; -1 before the first line starts. */
    int current = -1;

    public LrcView(Context context) {
        this(context, null);
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(16));
        translationPaint.setTextAlign(Paint.Align.CENTER);
        translationPaint.setTextSize(sp(13));
        translationPaint.setColor(OTHER_COLOR);
        lineGap = sp(12);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value,
                getResources().getDisplayMetrics());
    }

    public void setLrc(List<LrcLine> lines) {
        this.lines = lines == null ? new ArrayList<LrcLine>() : lines;
        current = -1;
        invalidate();
    }

    /** Moves the highlight to the line sung at position (milliseconds into the song). */
    public void seekTo(long position) {
        int line = -1;
        // The last line that has started is the one being sung: at 2500 with lines at 0, 2000
        // and 4000, that is the second.
        while (line + 1 < lines.size() && lines.get(line + 1).time <= position) {
            line++;
        }
        if (line != current) {
            current = line;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.isEmpty()) {
            return;
        }
        float rowHeight = textPaint.getTextSize() + translationPaint.getTextSize() + lineGap;
        float centerX = getWidth() / 2f;
        // The line being sung (or, before it starts, the first) sits in the middle.
        int middle = Math.max(current, 0);
        float top = getHeight() / 2f - rowHeight / 2 - middle * rowHeight;
        for (int i = 0; i < lines.size(); i++) {
            float y = top + i * rowHeight + textPaint.getTextSize();
            if (y < 0 || y - rowHeight > getHeight()) {
                continue;
            }
            LrcLine line = lines.get(i);
            textPaint.setColor(i == current ? CURRENT_COLOR : OTHER_COLOR);
            canvas.drawText(line.text, centerX, y, textPaint);
            canvas.drawText(line.translation, centerX, y + translationPaint.getTextSize() + lineGap / 3,
                    translationPaint);
        }
    }
}
