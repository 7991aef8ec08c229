/*
 * Binds a message input layout: a LinearLayout root with one required AppCompatEditText. inflate
 * and inflateWithParent inflate the layout and pass it to bind, which throws NullPointerException
 * naming the id if the text field is absent.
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

public final class MessageInputBinding implements ViewBinding {
    private final LinearLayout root;
    public final AppCompatEditText inputText;

    private MessageInputBinding(LinearLayout root, AppCompatEditText inputText) {
        this.root = root;
        this.inputText = inputText;
    }


    /**
     * The lookup uses messageInputText, not the inputEditText id used by the chat input and search
     * field bindings, so a layout bound here must define this id.
     */
    public static MessageInputBinding bind(View view) {
        int id = ResourceIds.ViewIds.messageInputText;
        AppCompatEditText inputText = (AppCompatEditText) ViewBindings.findChildViewById(view, id);
        if (inputText == null) { throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id)); }
        return new MessageInputBinding((LinearLayout) view, inputText);
    }


    public static MessageInputBinding inflate(LayoutInflater inflater) {
        return inflateWithParent(inflater, null, false);
    }


    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static MessageInputBinding inflateWithParent(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(ResourceIds.LayoutIds.messageInput, parent, false);
        if (attachToParent) { parent.addView(view); }
        return bind(view);
    }


    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
