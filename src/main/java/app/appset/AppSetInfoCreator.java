/*
 * Rebuilds a zza object from a Parcel by walking its field records until the parcel position
 * reaches end, keeping field 1 as firstValue and field 2 as secondValue, then passing both strings
 * to the zza constructor; newArray supplies typed zza arrays for the Parcelable machinery.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetInfoCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String firstValue = null;
        String secondValue = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            // Field order in the parcel does not matter, and a field 1 or 2 that never appears
            // leaves its string null in the result; any other id is handed to J together with its
            // header.
            if (fieldId == 1) {
                firstValue = SafeParcelReader.p(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.J(parcel, header);
            } else {
                secondValue = SafeParcelReader.p(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zza(firstValue, secondValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zza[i];
    }
}
