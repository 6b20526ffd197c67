/*
 * Draws a ProgressBar as a rounded-rectangle background track with a rounded reached segment on
 * top, plus an optional extra string, in place of the default drawing and with no score label.
 * Attributes read in readAttributes override the field defaults, including the corner radius.
 * onSizeChanged stores the width inside the padding, and onDraw scales the reached segment to that
 * width, so drawing depends on a size having been set.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velviria.lorneto.R;

/**
 * 带背景的圆角横向进度条
 */
public class HorizontalRoundBackgroundProgressBar extends ProgressBar {

	protected Paint paint = new Paint();

	protected int textColor = 0xFFFC00D1;
	/**
	 * These conversions run after the ProgressBar constructor, once resources are available.
	 */
	protected int textSize = spToPx(14);

	protected int extraTextColor = 0xFFFFFFFF;
	protected int textSizeSp = spToPx(14);

	protected String yunChengText = null;

	protected int textOffset = dpToPx(10);
	protected int reachedBarHeight = dpToPx(2);
	protected int reachedColor = 0xFFFC00D1;
	private int cornerRadius = dpToPx(4);//进度条圆角

	protected int unreachedColor = 0x28D2A771;
	protected int unreachedBarHeight = dpToPx(2);

	protected boolean textVisible = true;

	protected int availableWidth;//进度条可视范围

	public HorizontalRoundBackgroundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setHorizontalScrollBarEnabled(true);
		readAttributes(attrs);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	public HorizontalRoundBackgroundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalRoundBackgroundProgressBar);
		textColor = ta.getColor(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_color, 0xFFFC00D1);
		textSize = (int) ta.getDimension(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_size, textSize);
		// The reached colour defaults to the resolved text colour.
		reachedColor = ta.getColor(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_reached_color, textColor);
		unreachedColor = ta.getColor(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_unreached_color,
				0x28D2A771);
		reachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_reached_bar_height,
				reachedBarHeight);
		unreachedBarHeight = (int) ta.getDimension(
				R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_unreached_bar_height, unreachedBarHeight);
		textOffset = (int) ta.getDimension(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_offset,
				textOffset);
		final int textVisible = ta.getInt(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_text_visibility,
				0);
		// Any non-zero visibility value turns the text flag off; 0 or a missing attribute keeps it
		// on.
		if (textVisible != 0) {
			this.textVisible = false;
		}
		// The corner radius falls back to the 4 dp field default.
		cornerRadius = (int) ta.getDimension(R.styleable.HorizontalRoundBackgroundProgressBar_yunshi_progress_corners, cornerRadius);
		ta.recycle();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the height is exact, it is the padding plus the larger of the bar heights and the
		// text height, then passed on as an exact spec.
		int height = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY ? (int) (getPaddingTop()
				+ getPaddingBottom() + Math.max(
				Math.max(reachedBarHeight, unreachedBarHeight),
				Math.abs(paint.descent() + paint.ascent()))) : MeasureSpec.getSize(heightMeasureSpec);
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Full track length used by onDraw; for width 420 and 10 px padding on each side it is
		// 400.
		availableWidth = w - getPaddingRight() - getPaddingLeft();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		// Progress over max as a float; 30 of 100 gives 0.3.
		float radio = getProgress() * 1.0f / getMax();
		//已到达进度的长度（总长度为 availableWidth ）
		float left = (int) (availableWidth * radio);
		getProgress();
		float textHeight = (paint.descent() + paint.ascent()) / 2;

		// 先绘制未到达的背景，再绘制已到达的进度

		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(unreachedColor);
		paint.setAntiAlias(true);

		// Both rectangles start a third of the height above the centre line and are
		// reachedBarHeight tall, so the background also uses reachedBarHeight; for height 60 and
		// bar 12 they span y = -20 to -8.
		RectF muAdProgress = new RectF(0, -getHeight() / 3, availableWidth, reachedBarHeight - getHeight() / 3);
		canvas.drawRoundRect(muAdProgress, cornerRadius, cornerRadius, paint);

		// When nothing is reached, the segment is skipped and only the background shows.
		if (left > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(reachedColor);

			paint.setAntiAlias(true);
			paint.setStrokeWidth(2.0f);

			//已完成进度条
			RectF muAdProgress2 = new RectF(0, -getHeight() / 3, left, reachedBarHeight - getHeight() / 3);
			canvas.drawRoundRect(muAdProgress2, cornerRadius, cornerRadius, paint);

		}

		if (yunChengText != null) {
			paint.setColor(extraTextColor);
			// A baseline at -textHeight centres the text on y = 0, at x = 30 from the left
			// padding.
			canvas.drawText(yunChengText, 30, -textHeight, paint);
		}

		canvas.restore();
	}

	protected int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	protected int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	//设置文字内容
	public void setYunChengText(String yunChengText) {
		// Takes effect on the next draw; nothing here requests a redraw.
		this.yunChengText = yunChengText;
	}

}
