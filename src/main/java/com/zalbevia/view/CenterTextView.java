/*
 * Draws its text as a StaticLayout centred on every line, with 2dp of extra line spacing, in place
 * of TextView's own drawing, since onDraw does not call super.
 */
package com.zalbevia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalbevia.util.SpanUtils;

public class CenterTextView extends TextView {

	private Context context;

	public CenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private TextPaint p;
	private StaticLayout mLayout;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateLayout();
	}

	/**
	 * Rebuilt only on size changes, so the layout holds the text, size and color as of the last
	 * resize. Flag 1 is Paint.ANTI_ALIAS_FLAG.
	 */
	private void updateLayout() {
		p = new TextPaint(1);
		p.setTextSize(this.getTextSize());
		p.setColor(this.getCurrentTextColor());

		mLayout = new StaticLayout(this.getText(), p, this.getWidth(),
				Layout.Alignment.ALIGN_CENTER, 1.0F, SpanUtils.dpToPx(context, 2),
				false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mLayout.draw(canvas);
	}
}
