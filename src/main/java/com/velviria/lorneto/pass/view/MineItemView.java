/*
 * Builds one menu row from an inflated layout holding an icon, a title, content text and a divider
 * line, all configured from XML attributes at construction. The getters hand out the inner views
 * for later changes, and setHeightView resizes the row in dp.
 */
package com.velviria.lorneto.pass.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.lorneto.R;

import oms.mmc.util.ViewUtils;

/**
 *
 * 我的模块条目布局
 */
public class MineItemView extends FrameLayout {
	private ImageView iconIv;
	private Context context;
	private TextView titleTv;
	private TextView contentTv;
	private View lineView;

	public MineItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MineItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		// Inflated with attachToRoot true, so the lookups below search this view's own children.
		LayoutInflater.from(context).inflate(R.layout.view_mine_item, this, true);
		iconIv = (ImageView) ViewUtils.findViewFromView(this, R.id.fslp_mine_iv);
		titleTv = (TextView) ViewUtils.findViewFromView(this, R.id.fslp_mine_title_tv);
		contentTv = (TextView) ViewUtils.findViewFromView(this, R.id.fslp_mine_content_tv);
		lineView = ViewUtils.findViewFromView(this, R.id.fslp_mine_line);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MineItemView);
		boolean isLine = ta.getBoolean(R.styleable.MineItemView_isLine, true);
		String title = ta.getString(R.styleable.MineItemView_mineTitle);
		String content = ta.getString(R.styleable.MineItemView_mineContent);
		int mineMarTop = ta.getDimensionPixelSize(R.styleable.MineItemView_mineMarTop, ViewUtils.dpToPx(context, 8.0F));
		// The cast requires the content text to sit directly in a RelativeLayout in the inflated
		// layout; the margin defaults to 8 dp.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentTv.getLayoutParams();
		params.topMargin = mineMarTop;
		contentTv.setLayoutParams(params);
		Drawable drawable = ta.getDrawable(R.styleable.MineItemView_mineIconLeft);
		// A missing drawable attribute yields null, which leaves the icon empty.
		iconIv.setImageDrawable(drawable);
		// An empty or missing title or content keeps the inflated layout's own text.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
		}
		if (!TextUtils.isEmpty(content)) {
			contentTv.setText(content);
		}
		// The divider shows unless isLine is false; GONE also removes its space.
		lineView.setVisibility(isLine ? View.VISIBLE : View.GONE);
		ta.recycle();
	}

	/**
	 * 设置是否显示下划线 默认显示
	 */
	private void setIsLine(boolean isLine) {
		// Guards against a call before the divider has been looked up.
		if (lineView == null) {
			return;
		}
		lineView.setVisibility(isLine ? View.VISIBLE : View.GONE);
	}

	/**
	 * 获取contentTv
	 */
	public TextView getContentTv() {
		return contentTv;
	}

	/**
	 * 获取iconIv
	 */
	public ImageView getIconIv() {
		return iconIv;
	}

	/**
	 * 获取titleTv
	 */
	public TextView getTitleTv() {
		return titleTv;
	}

	/**
	 * 设置高度
	 */
	public void setHeightView(float size) {
		ViewGroup.LayoutParams params = this.getLayoutParams();
		// size is in dp; layout params must already exist, as they do once the view has a parent
		// or params were set, or getLayoutParams returns null.
		params.height = ViewUtils.dpToPx(context, size);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		this.setLayoutParams(params);
	}
}
