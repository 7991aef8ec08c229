/*
 * Binds a contact row whose LinearLayout root holds a title and a subtitle TextView. The inflate
 * methods produce the view and pass it to bind, which looks up both children by id and throws
 * NullPointerException naming the first absent one, so a returned binding has non-null fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContactRowBinding implements ViewBinding {
    private final LinearLayout root;
    public final TextView titleText;
    public final TextView subtitleText;

    private ContactRowBinding(LinearLayout root, TextView titleText, TextView subtitleText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }


    /**
     * The title is checked before the subtitle. The root cast comes last, so a view that passes
     * both lookups but is not a LinearLayout still fails, with ClassCastException.
     */
    public static ContactRowBinding bind(View view) {
        int id = ResourceIds.ViewIds.contactTitleText;
        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (titleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.contactSubtitleText;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id);
        if (subtitleText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new ContactRowBinding((LinearLayout) view, titleText, subtitleText);
    }


    public static ContactRowBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * Example: inflateWithParent(inflater, list, true) inflates with list supplying layout params,
     * adds the row to list, then binds the row itself.
     */
    public static ContactRowBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.contactRow, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
