/*
 * Walks tagged fields from the current parcel position until the position reaches end, the value H
 * returned. Each header goes through u, and the resulting field number picks which local it fills;
 * numbers with no case go to G. Fields absent from the parcel keep their initial null or 0. The
 * locals are passed to the a_2 constructor in field-number order, 2 through 13.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Creates {@link a_2} objects from a {@link android.os.Parcel}.
 */
public final class a0_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.H(parcel);
        String str = null;
        String str2 = null;
        long j = 0;
        String str3 = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        String str8 = null;
        String str9 = null;
        long j2 = 0;
        y_2 field13Value = null;
        // When a field number appears more than once, each read overwrites the earlier value, so
        // the last occurrence wins.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.z(parcel);
            switch (SafeParcelReader.u(header)) {
                case 2:
                    str = SafeParcelReader.o(parcel, header);
                    break;
                case 3:
                    str2 = SafeParcelReader.o(parcel, header);
                    break;
                case 4:
                    j = SafeParcelReader.D(parcel, header);
                    break;
                case 5:
                    str3 = SafeParcelReader.o(parcel, header);
                    break;
                case 6:
                    str4 = SafeParcelReader.o(parcel, header);
                    break;
                case 7:
                    str5 = SafeParcelReader.o(parcel, header);
                    break;
                case 8:
                    str6 = SafeParcelReader.o(parcel, header);
                    break;
                case 9:
                    str7 = SafeParcelReader.o(parcel, header);
                    break;
                case 10:
                    str8 = SafeParcelReader.o(parcel, header);
                    break;
                // Example: a header for field 11 stores a long in j2, which becomes the tenth
                // constructor argument, just before str9 from field 12.
                case 11:
                    j2 = SafeParcelReader.D(parcel, header);
                    break;
                case 12:
                    str9 = SafeParcelReader.o(parcel, header);
                    break;
                // Field 13 is read through n with y_2.CREATOR and cast to y_2; when field 13 is
                // absent, field13Value stays null.
                case 13:
                    field13Value = (y_2) SafeParcelReader.n(parcel, header, y_2.CREATOR);
                    break;
                default:
                    SafeParcelReader.G(parcel, header);
                    break;
            }
        }
        SafeParcelReader.t(parcel, end);
        return new a_2(str, str2, j, str3, str4, str5, str6, str7, str8, j2, str9, field13Value);
    }

    /**
     * The new array's elements are all null.
     */
    @Override
    public final Object[] newArray(int i) {
        return new a_2[i];
    }
}
