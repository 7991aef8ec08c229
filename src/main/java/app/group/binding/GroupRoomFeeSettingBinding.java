/*
 * Inflates or wraps the activity_group_room_fee_setting layout, exposing the amount field,
 * receiver row and its name text, and the save and disable buttons. bind is the single constructor
 * path: it looks up the five children in a fixed order and either returns a fully populated
 * binding or throws a NullPointerException naming the absent view.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 入群费设置 (activity_group_room_fee_setting). Every field is a required child of the layout.
 */
public final class GroupRoomFeeSettingBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final EditText amountEdit;
    public final LinearLayout receiverLayout;
    public final TextView receiverNameText;
    public final Button saveButton;
    public final Button disableButton;

    private GroupRoomFeeSettingBinding(LinearLayout rootView, EditText amountEdit, LinearLayout receiverLayout, TextView receiverNameText, Button saveButton, Button disableButton) {
        this.rootView = rootView;
        this.amountEdit = amountEdit;
        this.receiverLayout = receiverLayout;
        this.receiverNameText = receiverNameText;
        this.saveButton = saveButton;
        this.disableButton = disableButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupRoomFeeSettingBinding inflate(LayoutInflater inflater) {
        // Null parent and no attaching, so layout_ attributes on the XML root are not applied
        // here.
        return inflate(inflater, null, false);
    }

    public static GroupRoomFeeSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_group_room_fee_setting, parent, false);
        // The inflater is told not to attach; attaching happens here instead, which needs a
        // non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required child that is missing. */
    public static GroupRoomFeeSettingBinding bind(View rootView) {
        // Updated before each lookup so that, when a check breaks out, it still holds the id that
        // came back empty.
        int id;
        // Example: if receiverNameText is missing, amountEdit and receiverLayout pass, id is set
        // to R.id.receiverNameText, the break skips the return, and the message reports that id's
        // resource name.
        missingId:
        {
            id = R.id.amountEdit;
            EditText amountEdit = ViewBindings.findChildViewById(rootView, id);
            if (amountEdit == null) {
                break missingId;
            }

            id = R.id.receiverLayout;
            LinearLayout receiverLayout = ViewBindings.findChildViewById(rootView, id);
            if (receiverLayout == null) {
                break missingId;
            }

            id = R.id.receiverNameText;
            TextView receiverNameText = ViewBindings.findChildViewById(rootView, id);
            if (receiverNameText == null) {
                break missingId;
            }

            id = R.id.saveButton;
            Button saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = R.id.disableButton;
            Button disableButton = ViewBindings.findChildViewById(rootView, id);
            if (disableButton == null) {
                break missingId;
            }

            // Casting rootView assumes the layout's top element is a LinearLayout.
            return new GroupRoomFeeSettingBinding((LinearLayout) rootView, amountEdit, receiverLayout, receiverNameText, saveButton, disableButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
