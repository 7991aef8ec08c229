/*
 * Binds a chat input layout whose LinearLayout root holds a list LinearLayout and an
 * AppCompatEditText, and exposes them as final fields. Both inflate methods hand the new view to
 * bind, and callers with a view already on screen can call bind directly. bind looks up each child
 * by id and throws before construction if one is absent, so a returned binding never holds a null
 * field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChatInputBinding3 implements ViewBinding {
    private final LinearLayout root;
    public final LinearLayout listLayout;
    public final AppCompatEditText inputText;

    private ChatInputBinding3(LinearLayout root, LinearLayout listLayout, AppCompatEditText inputText) {
        this.root = root;
        this.listLayout = listLayout;
        this.inputText = inputText;
    }


    /**
     * The list layout is checked before the edit text, so a layout lacking both reports only the
     * list layout's id, resolved to its resource name. The root cast runs last and throws
     * ClassCastException if the view is not a LinearLayout.
     */
    public static ChatInputBinding3 bind(View view) {
        int id = ResourceIds.ViewIds.chatInputListLayout;
        LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (listLayout == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        id = ResourceIds.ViewIds.inputEditText;
        AppCompatEditText inputText = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (inputText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new ChatInputBinding3((LinearLayout) view, listLayout, inputText);
    }


    public static ChatInputBinding3 inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * If attachToParent is true, parent must be non-null or addView throws NullPointerException.
     */
    public static ChatInputBinding3 inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.chatInput, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
