/*
 * Rebuilds a zzc object from a Parcel by walking its field records until the parcel position
 * reaches end, reading field 1 as a string and field 2 as an int, then passing both to the zzc
 * constructor; newArray supplies typed zzc arrays.
 */
package app.appset;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AppSetOptionsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.K(parcel);
        String stringValue = null;
        int intValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.C(parcel);
            int fieldId = SafeParcelReader.v(header);
            // A missing field 1 leaves the string null and a missing field 2 leaves the int at 0;
            // ids other than 1 and 2 are handed to J with their header.
            if (fieldId == 1) {
                stringValue = SafeParcelReader.p(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.J(parcel, header);
            } else {
                intValue = SafeParcelReader.E(parcel, header);
            }
        }
        SafeParcelReader.u(parcel, end);
        return new zzc(stringValue, intValue);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new zzc[i];
    }
}
