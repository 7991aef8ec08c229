/*
 * Declares one raw-typed operation mapping a source list and offset to a list.
 */
package compat;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.List;

@RequiresApi(Build.VERSION_CODES.LOLLIPOP)
public interface ListRange {

    List takeRange(List src, int offset);
}
