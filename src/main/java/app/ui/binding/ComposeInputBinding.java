/*
 * Binds the compose-input layout. inflate creates it from ResourceIds.LayoutIds.composeInput and
 * may attach it to root; bind then resolves four direct views and one included header in a fixed
 * order. The header is wrapped in its own GroupHeaderBinding2, so this binding nests another. A
 * missing view stops the chain with a NullPointerException that names its resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ComposeInputBinding implements ViewBinding {
    public final Button composeButton;
    public final EditText composeEditText;
    public final LinearLayout composeLayout;
    /**
     * Binding for the included header subtree, built from the view found under
     * ResourceIds.ViewIds.groupHeader instead of holding a direct view reference.
     */
    public final GroupHeaderBinding2 groupHeader;
    private final LinearLayout rootView;
    public final RecyclerView recyclerView;

    private ComposeInputBinding(LinearLayout rootView, LinearLayout composeLayout, EditText composeEditText, RecyclerView recyclerView, Button composeButton, GroupHeaderBinding2 groupHeader) {
        this.rootView = rootView;
        this.composeLayout = composeLayout;
        this.composeEditText = composeEditText;
        this.recyclerView = recyclerView;
        this.composeButton = composeButton;
        this.groupHeader = groupHeader;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching, so root only supplies layout params. root must be non-null when
     * attachToRoot is true, because addView is then called on it.
     */
    public static ComposeInputBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(ResourceIds.LayoutIds.composeInput, root, false);
        if (attachToRoot) {
            root.addView(view);
        }
        return bind(view);
    }

    public static ComposeInputBinding bind(View rootView) {
        int id = ResourceIds.ViewIds.composeLayout;
        LinearLayout composeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (composeLayout != null) {
            id = ResourceIds.ViewIds.composeEditText;
            EditText composeEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (composeEditText != null) {
                id = ResourceIds.ViewIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    id = ResourceIds.ViewIds.composeButton;
                    Button composeButton = (Button) ViewBindings.findChildViewById(rootView, id);
                    if (composeButton != null) {
                        id = ResourceIds.ViewIds.groupHeader;
                        // The header is looked up as a plain View because only its subtree matters
                        // here; GroupHeaderBinding2.bind performs the lookups inside it.
                        View help = ViewBindings.findChildViewById(rootView, id);
                        if (help != null) {
                            GroupHeaderBinding2 binding = GroupHeaderBinding2.bind(help);
                            return new ComposeInputBinding((LinearLayout) rootView, composeLayout, composeEditText, recyclerView, composeButton, binding);
                        }
                    }
                }
            }
        }
        // id still holds the last ID tried. For example, if composeButton is absent, the message
        // names the resource for ResourceIds.ViewIds.composeButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
