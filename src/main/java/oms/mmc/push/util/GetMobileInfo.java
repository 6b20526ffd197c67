/*
 * Supplies a device identifier cached in the "Push" preferences, plus the device model. GetIMEI
 * returns the cached value if there is one. Otherwise it reads the telephony device id,
 * substitutes a generated id when that is null or shorter than 10 characters, and stores the
 * result for later calls. clearIMEI drops the cached entry so the next call derives the id again.
 */
package oms.mmc.push.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;

public class GetMobileInfo {
	private Context context;

	public GetMobileInfo(Context context){
		this.context = context;
	}
	
	public String GetIMEI() {
		SharedPreferences preferences = context.getSharedPreferences("Push", Context.MODE_PRIVATE);
		String imei = preferences.getString("IMEI", null);
		if (imei == null) {
			try {
				// Inside try because the SecurityException leaves imei null, which sends it into
				// the fallback.
				imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (SecurityException e) {
				// Apps may no longer read the device id (API 29+): the fallback below applies.
			}
			if(imei == null || imei.length() < 10) {
				// 无法取得设备号时，用时间后10位加5位随机数代替
				String time = System.currentTimeMillis() + "";
				// The generated id is "t", then 10 timestamp digits, then 5 random digits: 16
				// characters, always at least 10.
				imei = "t" + time.substring(time.length() - 10, time.length()) + MyRandom.nextInt(10) + MyRandom.nextInt(10)
						+ MyRandom.nextInt(10) + MyRandom.nextInt(10) + MyRandom.nextInt(10);
			}
			SharedPreferences.Editor editor = context.getSharedPreferences("Push", Context.MODE_PRIVATE).edit();
			editor.putString("IMEI", imei);
			// commit writes synchronously, so the id is stored before it is returned.
			editor.commit();
		}
		return imei;
	}

	public void clearIMEI() {
		SharedPreferences.Editor editor = context.getSharedPreferences("Push", Context.MODE_PRIVATE).edit();
		// A null value removes the key, so the next getString returns null.
		editor.putString("IMEI", null);
		editor.commit();
	}
	
	public String GetMODEL() {
		return Build.MODEL;
	}
}
