/*
 * Declares the listener a pay flow reports to and ServiceContent, the version and JSON text that
 * travel with a payment. Every outcome carries the order id, service id and content.
 * ServiceContent is Parcelable so it can ride in an Intent, and its write and read order, int then
 * string, must stay identical on both sides.
 */
package oms.mmc.pay;

import android.os.Parcel;
import android.os.Parcelable;

/** The maker's pay controller; what the app passes along with a payment. */
public class MMCPayController {

    /** Told how a payment ended: paid, failed or cancelled. */
    public interface OnPayResultListener {
        void onPaySuccess(String orderId, String serviceId, ServiceContent content);

        void onPayFailed(String orderId, String serviceId, ServiceContent content);

        void onPayCanceled(String orderId, String serviceId, ServiceContent content);
    }

    /** What a payment is for: a version and the service's own JSON content. */
    public static class ServiceContent implements Parcelable {
        private final int version;
        private final String content;

        public ServiceContent(int version, String content) {
            this.version = version;
            this.content = content;
        }

        public int getVersion() {
            return version;
        }

        public String getContent() {
            return content;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(version);
            dest.writeString(content);
        }

        public static final Creator<ServiceContent> CREATOR = new Creator<ServiceContent>() {
            @Override
            public ServiceContent createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the int is read before the string,
                // matching writeToParcel.
                return new ServiceContent(in.readInt(), in.readString());
            }

            @Override
            public ServiceContent[] newArray(int size) {
                return new ServiceContent[size];
            }
        };
    }
}
