/*
 * Centered dialog with close, continue and write buttons that the back key and outside touches
 * cannot close. Continue and write first notify the optional VerifyListener and then dismiss the
 * dialog; close only dismisses it.
 */
package oms.mmc.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import oms.mmc.R;

public class VerifyDialog extends Dialog implements View.OnClickListener
{

	/**
	 * Callbacks for the two action buttons; each one runs before the dialog is dismissed.
	 */
	public interface VerifyListener
	{
		void onContinue();
		void onWrite();
	}

	private View closeButton;
	private View continueButton;
	private View writeButton;
	private VerifyListener listener;

	public VerifyDialog(Context context)
	{
		this(context, R.style.OMSMMCTRANSLUCENTDialog);
	}

	public VerifyDialog(Context context, int themeResId)
	{
		super(context, themeResId);

		initViews();
	}

	private void initViews()
	{
		setContentView(oms.mmc.fu.R.layout.fy_layout_verify_huafu_dialog);
		setupWindow();
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		bindClicks();
	}

	private void setupWindow()
	{
		DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
		int screenWidth = displayMetrics.widthPixels; // 获取屏幕横向像素

		// 设置 Dialog 的对齐方式、宽度、高度
		Window window = getWindow();
		if (window == null) {
			return;
		}
		WindowManager.LayoutParams lp = window.getAttributes();
		// Raw pixels, not dp: 50 px of margin per side, e.g. a 1080 px wide screen gives a 980 px
		// wide dialog.
		lp.width = screenWidth - 100; // 横向比屏幕窄 100 像素
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 纵向适应
		lp.gravity = Gravity.CENTER;       // 屏幕居中
		window.setAttributes(lp);
	}

	private void bindClicks()
	{
		closeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_close);
		closeButton.setOnClickListener(this);
		continueButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_continue);
		continueButton.setOnClickListener(this);
		writeButton = findViewById(oms.mmc.fu.R.id.fy_huafu_verify_dialog_write);
		writeButton.setOnClickListener(this);
	}

	/**
	 * May be null or set at any time; without a listener, clicks on continue and write still
	 * dismiss the dialog.
	 */
	public void setListener(VerifyListener l)
	{
		this.listener = l;
	}

	@Override
	public void onClick(View v)
	{
		// Buttons are matched by identity against the views stored in bindClicks. The close branch
		// does nothing itself and falls through to the dismiss below.
		if (v == closeButton)
		{
			// 关闭按钮只关闭对话框
		}
		else if (v == continueButton)
		{
			if (listener != null)
			{
				listener.onContinue();
			}
		}
		else if (v == writeButton)
		{
			if (listener != null)
			{
				listener.onWrite();
			}
		}
		else
		{
			// A click from any other view returns without dismissing.
			return;
		}
		dismiss();
	}
}
