/*
 * Reads an n_2 from a parcel: two longs from fields 2 and 3, then two booleans from fields 4 and
 * 5, passed to the n_2 constructor in that order.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class b2_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.H(parcel);
        long j = 0;
        long j2 = 0;
        boolean z = false;
        boolean z2 = false;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.z(parcel);
            int u = SafeParcelReader.u(header);
            // The nested ifs act as a switch on the field number. For example, u == 4 passes the
            // != 2 and != 3 tests, fails != 4 and reads z; any value outside 2 to 5 reaches G.
            if (u != 2) {
                if (u != 3) {
                    if (u != 4) {
                        if (u != 5) {
                            SafeParcelReader.G(parcel, header);
                        } else {
                            z2 = SafeParcelReader.v(parcel, header);
                        }
                    } else {
                        z = SafeParcelReader.v(parcel, header);
                    }
                } else {
                    j2 = SafeParcelReader.D(parcel, header);
                }
            } else {
                j = SafeParcelReader.D(parcel, header);
            }
        }
        // Absent fields stay 0 or false.
        SafeParcelReader.t(parcel, end);
        return new n_2(j, j2, z, z2);
    }

    @Override
    public final Object[] newArray(int i) {
        return new n_2[i];
    }
}
