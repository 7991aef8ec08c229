/*
 * Wraps an inflated message-list layout: a LinearLayout root holding a title TextView and a
 * RecyclerView. inflate and inflateWithParent inflate the layout and delegate to bind. bind
 * resolves both children by id, title first, so every instance carries non-null references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MessageListBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final RecyclerView listView;

    private MessageListBinding(@NonNull LinearLayout root, @NonNull TextView titleView,
                               @NonNull RecyclerView listView) {
        this.rootView = root;
        this.titleView = titleView;
        this.listView = listView;
    }

    @NonNull
    public static MessageListBinding bind(@NonNull View root) {
        int id = ResourceIds.ViewIds.messageListTitle;
        TextView titleView = (TextView) ViewBindings.findChildViewById(root, id);
        // A failed lookup throws NullPointerException naming that id's resource entry; because the
        // title is checked first, the message names the title id when both views are absent.
        if (titleView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        id = ResourceIds.ViewIds.recyclerView;
        RecyclerView listView = (RecyclerView) ViewBindings.findChildViewById(root, id);
        if (listView == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }

        // The root must be a LinearLayout; any other root type fails this cast.
        return new MessageListBinding((LinearLayout) root, titleView, listView);
    }

    @NonNull
    public static MessageListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }

    @NonNull
    public static MessageListBinding inflateWithParent(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // The parent is used only for layout params during inflation; when attachToParent is true
        // it must be non-null, because addView is called on it directly.
        View root = inflater.inflate(ResourceIds.LayoutIds.messageList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
