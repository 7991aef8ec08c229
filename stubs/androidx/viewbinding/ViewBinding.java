/*
 * Stand-in for androidx.viewbinding.ViewBinding (the view-binding runtime is not served by any
 * registry reachable here): the interface every generated binding implements.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
