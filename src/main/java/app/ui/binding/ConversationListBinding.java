/*
 * Binds a conversation list screen: a LinearLayout root with a header LinearLayout and a
 * RecyclerView. Either inflate path ends in bind, which requires both children and throws on the
 * first absent one. The RecyclerView is exposed as found; this class sets no adapter or layout
 * manager on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConversationListBinding implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout headerLayout;
    public final RecyclerView recyclerView;

    private ConversationListBinding(LinearLayout root, LinearLayout headerLayout, RecyclerView recyclerView) {
        this.root = root;
        this.headerLayout = headerLayout;
        this.recyclerView = recyclerView;
    }


    /**
     * The header lookup comes first, so a layout missing both children reports the header id,
     * resolved to its resource name.
     */
    public static ConversationListBinding bind(View view) {
        int id = ResourceIds.ViewIds.conversationHeaderLayout;
        LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (headerLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.conversationRecyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, id);
        if (recyclerView == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new ConversationListBinding((LinearLayout) view, headerLayout, recyclerView);
    }


    /**
     * Same as inflateWithParent with no parent and no attaching; the returned root is detached.
     */
    public static ConversationListBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * addView after a detached inflate keeps bind working on the new root, because inflate with
     * attach true would return parent instead. parent must be non-null when attachToParent is
     * true.
     */
    public static ConversationListBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.conversationList, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
