/*
 * Wraps an IabHelper for in-app purchases. The constructor reads GM_KEY from the manifest
 * meta-data and builds the helper, startSetup() starts its setup, and buy() launches a purchase
 * only once isSetup() is true. The host Activity must forward onActivityResult here so the helper
 * can finish the purchase flow, and must call onDestroy when done. The listener objects are built
 * with this manager, and onBraraTraSuccessed passes a completed purchase's developer payload to
 * the PayListener.
 */
package oms.mmc.pay.braratra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import oms.mmc.Messages;
import oms.mmc.pay.PayListener;
import oms.mmc.util.Logger;
import oms.mmc.util.StringUtil;

public class BraraTraManagerV3 {
	/********************* IAB ******************/
	// *************IAB的回调处理***************//
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new InventoryListener(this);
	// Callback for when a purchase is finished
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new PurchaseListener(this);
	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new ConsumeListener(this);

	// *************IAB的回调处理***************
	/********************* IAB ******************/
	// 消耗品SKUs
	final String[] mConsumableSKUs;
	// 非消耗品SKUs
	final String[] mNonConsumableSKUs;

	Context mContext;
	PayListener mOnBraraTraManagerV3Listener;
	IabHelper mHelper;

	private static final String TAG = "GMPayManagerV3";

	public BraraTraManagerV3(Context context, String[] consumableSKUs, String[] nonConsumableSKUs,
			PayListener onBraraTraListener) {
		// A missing package or an absent GM_KEY leaves gmKey null, and the check below turns that
		// into an IllegalArgumentException, so a manager never exists without a key.
		String gmKey = null;
		try {
			gmKey = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("GM_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (StringUtil.isEmpty(gmKey)) {
			throw new IllegalArgumentException("请检查你的Manifest里是否设置了GM_KEY的metedata！");
		}

		mConsumableSKUs = consumableSKUs;
		mNonConsumableSKUs = nonConsumableSKUs;
		mOnBraraTraManagerV3Listener = onBraraTraListener;
		mContext = context;
		// Create the helper, passing it our context and the GM key to use
		Logger.log(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(mContext, gmKey);
		// Enable verbose logging for development, disable for production.
		mHelper.enableDebugLogging(Logger.DEBUG);
	}

	/**
	 * 进行支付请求，注意：在使用之前一定要检查是否调用了isSetup()检查，确保初始化。
	 * 
	 * @param act
	 *            当前Activity
	 * @param sku
	 *            请求支付的内置SKU
	 * @param paySign
	 *            支付的标识
	 * @return 当IabHelper尚未启动成功，或者其他原因的时候，则返回false， 其他成功访问返回true
	 */
	public boolean buy(Activity act, String sku, int payKey, String paySign) {
		// The helper cannot start a flow before setup finishes, so the user sees a toast and the
		// caller gets false instead of an exception.
		if (!mHelper.mSetupDone) {
			Toast.makeText(act, Messages.SETUP_NOT_DONE, Toast.LENGTH_LONG).show();
			return false;
		} else {
			try {
				// Results arrive later through mPurchaseFinishedListener, so true only means the
				// flow was started; any exception while launching is printed and turned into
				// false.
				mHelper.launchPurchaseFlow(act, sku, payKey, mPurchaseFinishedListener, paySign);
				return true;
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return false;
		}
	}

	/**
	 * 获取IabHelper
	 */
	public IabHelper getIabHelper() {
		return mHelper;
	}

	public boolean isSetup() {
		return mHelper.mSetupDone;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
		// The helper decides whether this result belongs to its purchase flow; here the return
		// value only controls logging.
		if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
			Logger.log(TAG, "onActivityResult handled by IABUtil.");
		}
	}

	public void onDestroy() {
		Logger.log(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.dispose();
		}
		// After this no other method may be called, since they all dereference mHelper; only a
		// repeated onDestroy stays harmless.
		mHelper = null;
	}

	protected void onGMInitFinished() {
		if (mOnBraraTraManagerV3Listener != null) {
		}
	}

	protected void onBraraTraCancel(Purchase p) {
		if (mOnBraraTraManagerV3Listener != null) {
			String payKey = null;
			if (p != null) {
				payKey = p.getDeveloperPayload();
			}
		}
	}

	protected void onBraraTraFailture(Purchase p, int errorCode) {
		if (p != null && mOnBraraTraManagerV3Listener != null) {
			String payKey = p.getDeveloperPayload();
			String errorType = String.valueOf(errorCode);
		}
	}

	protected void onBraraTraSuccessed(Purchase p) {
		// A null purchase is ignored; otherwise the listener receives the purchase's developer
		// payload.
		if (p != null) {
			if (mOnBraraTraManagerV3Listener != null) {
				mOnBraraTraManagerV3Listener.onSuccess(p.getDeveloperPayload());
			}
		}
	}

	public void setOnPayListener(PayListener OnBraraTraManagerV3Listener) {
		mOnBraraTraManagerV3Listener = OnBraraTraManagerV3Listener;
	}

	public void startSetup() {
		// No new setup starts once the helper reports it done; completion is signalled to a
		// SetupListener built with this manager.
		if (!mHelper.mSetupDone) {
			Logger.log(TAG, "Starting setup.");
			mHelper.startSetup(new SetupListener(this));
		}
	}
}
