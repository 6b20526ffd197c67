/*
 * Draws a ProgressBar as a thick, round-capped horizontal line with the progress value plus "分" at
 * its right end and an optional extra string near its left end, in place of the default drawing.
 * Colours, sizes, offset and text visibility come from XML attributes in readAttributes, which
 * fall back to the field defaults. onMeasure picks a height that fits the bars or the text, and
 * onDraw lays everything out along a centre line after translating to the left padding.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.velviria.lorneto.R;

/**
 * 横向进度条，右侧绘制分数文字
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {

	protected Paint paint = new Paint();

	protected int textColor = 0xFFFC00D1;
	/**
	 * Field initialisers run after the ProgressBar constructor, so getResources is already usable
	 * for these dp and sp conversions.
	 */
	protected int textSize = spToPx(14);

	protected int extraTextColor = 0xFFFFFFFF;
	protected int textSizeSp = spToPx(14);

	protected String yunChengText = null;

	protected int textOffset = dpToPx(10);
	protected int reachedBarHeight = dpToPx(2);
	protected int reachedColor = 0xFFFC00D1;

	protected int unreachedColor = 0x28D2A771;
	protected int unreachedBarHeight = dpToPx(2);

	protected boolean textVisible = true;

	protected int availableWidth;

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		setHorizontalScrollBarEnabled(true);
		readAttributes(attrs);
		paint.setTextSize(textSize);
		paint.setColor(textColor);
	}

	public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void readAttributes(AttributeSet attrs) {
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.HorizontalProgressBarWithNumber);
		textColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_text_color, 0xFFFC00D1);
		textSize = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_size, textSize);
		// The reached colour defaults to the resolved text colour, not to a fixed value.
		reachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_reached_color, textColor);
		unreachedColor = ta.getColor(R.styleable.HorizontalProgressBarWithNumber_progress_unreached_color,
				0x28D2A771);
		reachedBarHeight = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_reached_bar_height,
				reachedBarHeight);
		unreachedBarHeight = (int) ta.getDimension(
				R.styleable.HorizontalProgressBarWithNumber_progress_unreached_bar_height, unreachedBarHeight);
		textOffset = (int) ta.getDimension(R.styleable.HorizontalProgressBarWithNumber_progress_text_offset,
				textOffset);
		final int textVisible = ta.getInt(R.styleable.HorizontalProgressBarWithNumber_progress_text_visibility,
				0);
		// Any non-zero visibility value hides the score text; 0 or a missing attribute keeps it.
		if (textVisible != 0) {
			this.textVisible = false;
		}
		ta.recycle();
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Unless the height is exact, it is the padding plus the larger of the taller bar and the
		// text height; padding 8+8, bars 4 and text |8 + -30| = 22 give 38. The result is then
		// passed on as an exact spec.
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
		availableWidth = w - getPaddingRight() - getPaddingLeft();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		paint.setColor(Color.parseColor("#D1A673"));
		canvas.save();
		// After this translate, y = 0 is the vertical centre and x = 0 is the left padding edge.
		canvas.translate(getPaddingLeft(), getHeight() / 2);
		getProgress();
		getMax();

		String text = getProgress() + "分";

		// 绘制已经到达的一条进度
		float progressWidth = (getWidth() - 40) - paint.measureText(text);
		float textWidth = paint.measureText(text);

		// 剩余可绘制宽度（左侧起点为 40，再减去文字宽度及一半的文字偏移）
		float moveWidth = ((getWidth() - 40) - textWidth - (textOffset / 2));
		// Half of descent+ascent is negative, so drawing at -textHeight centres the text on y = 0;
		// ascent -30 and descent 8 put the baseline at 11.
		float textHeight = (paint.descent() + paint.ascent()) / 2;

		// When the text and half the offset leave no room, only the text is drawn.
		if (moveWidth > 0) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(reachedColor);
			paint.setAntiAlias(true);
			paint.setStrokeWidth(2.0f);
			paint.setStrokeCap(Paint.Cap.ROUND);

			// The 40 px stroke replaces the 2 px set above, so both lines are drawn 40 px thick
			// with round ends.
			paint.setStrokeWidth(40 * 1.0f);
			paint.setColor(unreachedColor);
			canvas.drawLine(40, 0, progressWidth, 0, paint);
			paint.setColor(reachedColor);

			// fraction is 0 when max is 0 or less, which avoids dividing by zero; progress 50 of
			// 100 with the 500 end above draws the reached line to x = 250.
			float fraction = getMax() > 0 ? (float) getProgress() / getMax() : 0f;
			// With nothing reached, only the text is drawn, and the canvas is restored before
			// returning.
			if ((progressWidth * fraction) == 0) {
				drawText(canvas, text, textWidth, textHeight);
				canvas.restore();
				return;
			}
			canvas.drawLine(40, 0, fraction * progressWidth, 0, paint);
		}
		drawText(canvas, text, textWidth, textHeight);

		canvas.restore();
	}

	protected int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	protected int spToPx(int sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	protected void drawText(Canvas canvas, String text, float textWidth, float textHeight) {

		if (textVisible) {
			paint.setColor(textColor);
			// Coordinates are in the translated space: the score starts textWidth before
			// getWidth(), and the extra string starts at x = 30.
			canvas.drawText(text, getWidth() - textWidth, -textHeight, paint);
		}
		if (yunChengText != null) {
			paint.setColor(extraTextColor);
			canvas.drawText(yunChengText, 30, -textHeight, paint);
		}
	}

	//设置文字内容
	public void setYunChengText(String yunChengText) {
		// Takes effect on the next draw; nothing here requests a redraw.
		this.yunChengText = yunChengText;
	}

}
