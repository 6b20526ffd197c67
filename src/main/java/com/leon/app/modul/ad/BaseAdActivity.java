/*
 * Wraps each subclass's content in a shared frame that holds a top bar, an ad view and a bottom
 * bar. setContentView installs the frame, looks up its parts and moves the given content into the
 * container. Flags set before that call decide which parts are visible. The onTitleBound and
 * onButtonBound hooks then let subclasses adjust the top bar.
 */
package com.leon.app.modul.ad;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leon.app.modul.ad.views.MMAdView;
import com.leon.app.modul.ad.views.MMBottomBarView;
import com.leon.app.modul.ad.views.MMTopBarView;

public abstract class BaseAdActivity extends BaseActivity {

	protected ViewGroup adContainer;
	protected MMAdView adView;
	protected MMTopBarView topBar;
	protected MMBottomBarView bottomBar;
	protected View contentView;

	/**
	 * Defaults: ad and top bar shown, bottom bar hidden.
	 */
	private boolean showAd = true;
	private boolean showTopBar = true;
	private boolean showBottomBar = false;

	private boolean adClosable = false;

	/**
	 * Null-tolerant because setAdShown can run before setContentView has looked the views up.
	 */
	private static void setViewShown(View v, boolean shown) {
		if (v != null) {
			v.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	protected void onButtonBound(Button button) {
	}

	protected void onTitleBound(TextView title) {
	}

	/**
	 * When called before setContentView, only the flag is stored; it is applied when the frame is
	 * built.
	 */
	public final void setAdShown(boolean shown) {
		showAd = shown;
		setViewShown(adView, shown);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adView != null) {
			// adClosable is never set to true in this class, so the ad view is always passed false
			// here.
			adView.setAdVisible(this, adClosable);
		}
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated with no parent, so the layout's root is taken without parent layout params; the
		// View overload gives it fill-parent params.
		setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		// The frame replaces the window content; the subclass view goes into its container below.
		super.setContentView(AdLayouts.adFrame);
		contentView = view;

		topBar = (MMTopBarView) findViewById(AdIds.topBar);
		adContainer = (ViewGroup) findViewById(AdIds.container);
		bottomBar = (MMBottomBarView) findViewById(AdIds.bottomBar);
		adView = (MMAdView) findViewById(AdIds.adView);

		// Moves the content's background onto the frame root so it spans behind the bars, then
		// clears it on the content so it is not drawn twice.
		Drawable bg = contentView.getBackground();
		if (bg != null) {
			findViewById(AdIds.root).setBackgroundDrawable(bg);
			contentView.setBackgroundDrawable(null);
		}

		LinearLayout.LayoutParams lyt = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		adContainer.addView(contentView, lyt);
		setViewShown(adView, showAd);
		setViewShown(topBar, showTopBar);
		setViewShown(bottomBar, showBottomBar);
		// Hooks run only after the bars are looked up, so subclasses receive live views; the frame
		// layout must contain a top bar, or these calls throw.
		onTitleBound(topBar.getTitleView());
		topBar.getRightButton().setOnClickListener(new TopBarClickListener(this));
		onButtonBound(topBar.getLeftButton());
	}

	@Override
	public void setTitle(int titleId) {
		// Before setContentView, topBar is null and the window title is used instead.
		if (topBar != null) {
			topBar.getTitleView().setText(titleId);
		} else {
			super.setTitle(titleId);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (topBar != null) {
			topBar.getTitleView().setText(title);
		} else {
			super.setTitle(title);
		}
	}

}
