/*
 * Scrolls one line of text in a loop from the right screen edge leftwards past the left side, over
 * a translucent dark background. setText fills in the text, sizes the animation from the character
 * count and starts it; the animator moves the content layout's translationX. Touches are
 * swallowed. Detaching cancels the animation, and reattaching restarts it from the beginning if it
 * was running.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.lorneto.R;

import resource.ResourceUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;

public class MarQueeView extends HorizontalScrollView {

	//文字内容
	private TextView textView;
	public RelativeLayout content;
	//页面宽度
	private int contentWidth;
	//动画控制对象
	private ObjectAnimator animator;
	//离开窗口时动画是否在运行，重新附着时据此恢复
	private boolean resumeOnAttach;
	//动画时长
	private long duration = 8000;
	
	//view 的上下文
	private Context context;

	public MarQueeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarQueeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView(context);
	}

	/**
	 * 构建文字滚动动画
	 */
	private void initAnimator() {
		// 0 is a placeholder; setText sets the real start and end values.
		animator = ObjectAnimator.ofFloat(content, "translationX", 0.0F);
		//动画速度，匀速运行
		animator.setInterpolator(new LinearInterpolator());
		//重复模式
		animator.setRepeatMode(1);
		//动画将无限期播放。
		animator.setRepeatCount(-1);
		//空的动画监听
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
			}
		});
	}

	/**
	 *构建view
	 * @param context
	 */
	private void initView(Context context) {
		super.setBackgroundColor(Color.parseColor("#55000000"));
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		View root = LayoutInflater.from(context).inflate(R.layout.qifu_marquee_view, this, false);
		content = (RelativeLayout) root.findViewById(R.id.qifult);
		textView = (TextView) root.findViewById(R.id.qifu_text);
		// Screen width in pixels, used as the start offset so the text begins just beyond the
		// right edge when the view spans the screen.
		contentWidth = context.getResources().getDisplayMetrics().widthPixels;
		initAnimator();
		this.addView(root);
	}

	/**
	 * 开启动画
	 */
	public void startScroll() {
		animator.start();
	}

	/**
	 * 设置要显示的内容，并开始动画。
	 * 
	 * @param text 要显示的内容
	 */
	public void setText(String text) {
		textView.setText(text);
		final int moveWidth = getMoveWidth();
		animator.setFloatValues(contentWidth, -moveWidth);
		// The current duration feeds the test: with the initial 8000, any non-empty text exceeds
		// 20 and gets 500 ms per trimmed character, so 12 characters give 6000; empty text gives
		// 10000.
		duration = textView.getText().toString().trim().length() * duration <= 20 ? 10000 : textView.getText().toString().trim().length() * 500;
		animator.setDuration(duration);
		startScroll();
		setVisibility(View.VISIBLE);
	}

	private int getMoveWidth() {
		//漂移的距离大于文字内容的长度，滚动效果从右向左
		return ResourceUtils.toPx(context,13) * (textView.getText().toString().trim().length() + 2);
	}


	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Consuming every touch stops the user from scrolling the view by hand.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (resumeOnAttach) {
			resumeOnAttach = false;
			animator.start();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// isStarted is read before cancel clears it; start on reattach then plays from the first
		// frame rather than resuming.
		resumeOnAttach = animator.isStarted();
		animator.cancel();
		super.onDetachedFromWindow();
	}

}
