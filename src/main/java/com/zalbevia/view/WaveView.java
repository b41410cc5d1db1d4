/*
 * Draws a row of vertical bars from a fixed-length list of recent amplitudes. startSampling runs a
 * Timer task every interval ms. The task reads the recording amplitude from MediaManager while the
 * CaptureSoundListener reports capturing, or uses 0 otherwise, pushes the value into the list and
 * calls postInvalidate; onDraw then maps each sample to a bar height. addSample, resetSamples and
 * onDraw all touch the list under the view's monitor, because both the Timer thread and the UI
 * thread use it.
 */
package com.zalbevia.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.zalbevia.student.R;
import com.zalbevia.student.manager.MediaManager;
import com.zalbevia.util.SpanUtils;

import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class WaveView extends View {

	private Context context;

	final int color;
	final int sampleCount;
	final int interval;
	final boolean rightToLeft;
	final float maxHeight;
	final float lineWidth;

	/**
	 * Always holds sampleCount entries: it is filled with zeros at construction and on reset, and
	 * addSample removes one entry before adding one.
	 */
	LinkedList<Integer> samples;
	Paint paint;
	Timer timer;
	TimerTask timerTask;

	/**
	 * The last amplitude captured while recording. Zero samples added while not capturing leave it
	 * unchanged.
	 */
	int lastSample = 0;

	public WaveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	}

	public WaveView(Context context) {
		this(context, null);
		this.context = context;
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WaveView);

		// Defaults: 15 samples, 100 ms interval, right to left.
		this.color = a.getColor(R.styleable.WaveView_color, Color.BLUE);
		this.sampleCount = a.getInt(R.styleable.WaveView_sampleCount, 15);
		this.interval = a.getInt(R.styleable.WaveView_interval, 100);
		this.rightToLeft = a.getBoolean(R.styleable.WaveView_rightToLeft, true);
		this.maxHeight = a.getDimension(R.styleable.WaveView_maxHeight, dpToPx(context, 3));
		this.lineWidth = a.getDimension(R.styleable.WaveView_lineWidth, dpToPx(context, 2));

		a.recycle();

		samples = new LinkedList<>();
		for (int i = 0; i < sampleCount; i++) {
			samples.add(0);
		}

		paint = new Paint();
		float strokeWidth = lineWidth;
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int w = getWidth();
		int h = getHeight();

		float strokeWidth = paint.getStrokeWidth();
		// Spreads the sampleCount bars across the width, inset by one stroke at each side; e.g.
		// width 210, stroke 3 and 15 samples give (210 - 6) / 14, about 14.6 px per step.
		float stepW = (w - 2 * strokeWidth) / (sampleCount - 1);
		int amplitude = 0;

		for (int i = 0; i < sampleCount; i++) {
			try {
				synchronized (this) {
					amplitude = samples.get(i);
				}
			}catch (Exception e){
				e.printStackTrace();
			}

			float lineHeight = amplitudeToHeight(amplitude);
            // maxHeight is used as a minimum bar height in pixels, so silence still shows short bars.
            float minLineHeight = maxHeight;
            if(lineHeight < minLineHeight){
                lineHeight = minLineHeight;
            }

			// Each bar is centred vertically at x = i * stepW + strokeWidth, so index 0 sits at
			// the left edge.
			canvas.drawLine(i * stepW + strokeWidth, h / 2f - lineHeight / 2,
					i * stepW + strokeWidth, h / 2f + lineHeight / 2, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// With an AT_MOST spec the view takes 70 x 20 dp regardless of the size offered; other
		// modes use the spec size.
		int targetWidth = widthMode == MeasureSpec.AT_MOST ? SpanUtils.dpToPx(context, 70) : widthSize;
		int targetHeight = heightMode == MeasureSpec.AT_MOST ? SpanUtils.dpToPx(context, 20) : heightSize;

		setMeasuredDimension(targetWidth, targetHeight);
	}

	public synchronized void addSample(Integer amplitude){
        try {
            // When rightToLeft is set, the newest sample enters at index 0, drawn leftmost, and
            // the oldest drops off the end; otherwise the reverse happens. Exceptions, e.g. from
            // an empty list, are swallowed.
            if (rightToLeft) {
                samples.removeLast();
                samples.addFirst(amplitude);
            } else {
                samples.removeFirst();
                samples.addLast(amplitude);
            }
        }catch(Exception e){}
	}

	public void startSampling(){
		// A previous timer is cancelled first so that only one task feeds samples, and the list
		// restarts at zeros.
		if (timer != null) {
			timer.cancel();
		}
        resetSamples();
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				int amplitude = 0;
				try{
					if (captureSoundListener != null && captureSoundListener.isCapturing()) {
						amplitude = MediaManager.getInstance(context).getRecordingAmplitude();
						lastSample = amplitude;
					}
					WaveView.this.addSample(amplitude);
					WaveView.this.postInvalidate();
				}catch(Exception e){
				}
			}
		};
		timer.schedule(timerTask, 0, interval);
	}

    public synchronized void resetSamples(){
        samples.clear();
        for (int i = 0; i < sampleCount; i++) {
            samples.add(0);
        }
    }

	public void stopSampling(){
		if (timer != null) {
			timer.cancel();
		}
	}

	private float amplitudeToHeight(int amplitude) {

		int height = getHeight();

		// A linear scale that maps 15000 to the full view height and clamps at both ends; e.g.
		// height 40 and amplitude 7500 give 20.
		if (amplitude >= 15000) {
			return height;
		}

		if (amplitude <= 0) {
			return 0;
		}

		return amplitude * height / 15000f;
	}

	private float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources()
						.getDisplayMetrics());
	}

	public interface CaptureSoundListener {
		boolean isCapturing();
	}
	CaptureSoundListener captureSoundListener;
	public void setCaptureSoundListener(CaptureSoundListener l){
		this.captureSoundListener = l;
	}
}
