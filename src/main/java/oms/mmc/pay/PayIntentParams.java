/*
 * Carries an online order into the pay activity. start puts it into the Intent under KEY and
 * starts that activity for a result with REQUEST_CODE 567, so the caller's onActivityResult must
 * check that code. Parcelling goes through Java serialization of the whole object, so every field
 * must stay Serializable.
 */
package oms.mmc.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/** An online order to pay on the pay activity (pay version 1): order, pay point, ways allowed, user. */
public class PayIntentParams implements Serializable, Parcelable {
    public static final String KEY = "com_velviria_pay_intent_params";
    public static final int REQUEST_CODE = 567;

    public String appId;
    public String configId;
    public String userId;
    public String orderId;
    public String payPoint;
    public int platformId;
    public boolean alipay;
    public boolean braraTra;
    public boolean wechatPay;
    public boolean unionPay;
    public String channel;
    public String clientUserId;
    public String token;
    public String[] skus;

    public static void start(Activity activity, PayIntentParams params, Class<?> activityClass) {
        Intent intent = new Intent(activity, activityClass);
        // The cast selects the Parcelable overload of putExtra; without it the call is ambiguous,
        // because the class is both Serializable and Parcelable.
        intent.putExtra(KEY, (Parcelable) params);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the whole object through serialization; createFromParcel reads it back with
        // readSerializable and casts to this class.
        dest.writeSerializable(this);
    }

    public static final Creator<PayIntentParams> CREATOR = new Creator<PayIntentParams>() {
        @Override
        public PayIntentParams createFromParcel(Parcel in) {
            return (PayIntentParams) in.readSerializable();
        }

        @Override
        public PayIntentParams[] newArray(int size) {
            return new PayIntentParams[size];
        }
    };
}
