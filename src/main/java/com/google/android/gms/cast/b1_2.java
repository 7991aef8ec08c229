/*
 * Reads a b_2 from a parcel. Until the position reaches end, each header's field number, taken
 * from u, picks a local, and numbers without a case go to G. Fields absent from the parcel keep
 * false, 0 or null. The locals reach the b_2 constructor in field-number order, 2 through 8.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class b1_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.H(parcel);
        String str = null;
        String[] strArr = null;
        long j = 0;
        long j2 = 0;
        boolean z = false;
        boolean z2 = false;
        boolean z3 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.z(parcel);
            switch (SafeParcelReader.u(header)) {
                // Field 2 is a long held in j and is the first constructor argument; field 3, a
                // String, comes second.
                case 2:
                    j = SafeParcelReader.D(parcel, header);
                    break;
                case 3:
                    str = SafeParcelReader.o(parcel, header);
                    break;
                case 4:
                    j2 = SafeParcelReader.D(parcel, header);
                    break;
                case 5:
                    z = SafeParcelReader.v(parcel, header);
                    break;
                // Field 6 is a String array read through p; it is the fifth argument, between the
                // booleans z and z2.
                case 6:
                    strArr = SafeParcelReader.p(parcel, header);
                    break;
                case 7:
                    z2 = SafeParcelReader.v(parcel, header);
                    break;
                case 8:
                    z3 = SafeParcelReader.v(parcel, header);
                    break;
                default:
                    SafeParcelReader.G(parcel, header);
                    break;
            }
        }
        SafeParcelReader.t(parcel, end);
        return new b_2(j, str, j2, z, strArr, z2, z3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new b_2[i];
    }
}
