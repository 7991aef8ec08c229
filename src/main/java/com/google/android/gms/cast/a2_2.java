/*
 * Reads a MediaInfo from a parcel with the same loop as the other creators here. Until the
 * position reaches end, each header's field number, taken from u, selects the local to fill, and
 * unmatched numbers go to G. The local names do not follow field order, but the MediaInfo
 * constructor receives its arguments in field-number order, 2 through 18. Fields 7, 10 and 11 are
 * lists read through s, with MediaTrack.CREATOR, b_2.CREATOR and a_2.CREATOR as element creators.
 */
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class a2_2 implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Field 3 is an int that stays 0 when absent; it is the second constructor argument.
        int i = 0;
        int end = SafeParcelReader.H(parcel);
        String str = null;
        q_2 field5Value = null;
        long j = 0;
        ArrayList arrayList = null;
        x_2 field8Value = null;
        String str2 = null;
        ArrayList arrayList2 = null;
        ArrayList arrayList3 = null;
        String str3 = null;
        y_2 field13Value = null;
        String str4 = null;
        String str5 = null;
        String str6 = null;
        String str7 = null;
        long j2 = 0;
        String str8 = null;
        // When a field number appears twice, the later read replaces the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.z(parcel);
            switch (SafeParcelReader.u(header)) {
                case 2:
                    str = SafeParcelReader.o(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.B(parcel, header);
                    break;
                // Field 4 lands in str8, not str3. For example, str8 is the third constructor
                // argument, while str3, from field 12, is the eleventh.
                case 4:
                    str8 = SafeParcelReader.o(parcel, header);
                    break;
                case 5:
                    field5Value = (q_2) SafeParcelReader.n(parcel, header, q_2.CREATOR);
                    break;
                // Field 6 fills j2 and field 14 fills j; the constructor takes j2 fifth and j
                // thirteenth.
                case 6:
                    j2 = SafeParcelReader.D(parcel, header);
                    break;
                case 7:
                    arrayList = SafeParcelReader.s(parcel, header, MediaTrack.CREATOR);
                    break;
                case 8:
                    field8Value = (x_2) SafeParcelReader.n(parcel, header, x_2.CREATOR);
                    break;
                case 9:
                    str2 = SafeParcelReader.o(parcel, header);
                    break;
                case 10:
                    arrayList2 = SafeParcelReader.s(parcel, header, b_2.CREATOR);
                    break;
                case 11:
                    arrayList3 = SafeParcelReader.s(parcel, header, a_2.CREATOR);
                    break;
                case 12:
                    str3 = SafeParcelReader.o(parcel, header);
                    break;
                case 13:
                    field13Value = (y_2) SafeParcelReader.n(parcel, header, y_2.CREATOR);
                    break;
                case 14:
                    j = SafeParcelReader.D(parcel, header);
                    break;
                case 15:
                    str4 = SafeParcelReader.o(parcel, header);
                    break;
                case 16:
                    str5 = SafeParcelReader.o(parcel, header);
                    break;
                case 17:
                    str6 = SafeParcelReader.o(parcel, header);
                    break;
                case 18:
                    str7 = SafeParcelReader.o(parcel, header);
                    break;
                default:
                    SafeParcelReader.G(parcel, header);
                    break;
            }
        }
        // Absent fields keep their initial null or 0; when a list field is missing, its list is
        // null rather than empty.
        SafeParcelReader.t(parcel, end);
        return new MediaInfo(str, i, str8, field5Value, j2, arrayList, field8Value, str2, arrayList2, arrayList3, str3,
                field13Value, j, str4, str5, str6, str7);
    }

    @Override
    public final Object[] newArray(int i) {
        return new MediaInfo[i];
    }
}
