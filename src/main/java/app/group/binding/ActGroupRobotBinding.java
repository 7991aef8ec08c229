/*
 * Inflates or wraps the act_group_robot layout and holds its eleven child views as public fields,
 * with the root kept privately and handed out through getRoot. Both inflate overloads end in bind,
 * which looks up each child by id in a fixed order and builds the object only when all are
 * present. A missing child stops construction with a NullPointerException, so a caller never gets
 * a binding with a null field.
 */
package app.group.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.chat.base.ui.components.AvatarView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gardelia.rayway.R;

/**
 * 群机器人 (act_group_robot). Every field is a required child of the layout.
 */
public final class ActGroupRobotBinding implements ViewBinding {
    /**
     * Cast from the bound view in bind, so the layout's top element must be a LinearLayout or bind
     * fails with a ClassCastException.
     */
    private final LinearLayout rootView;

    public final LinearLayout groupNoLayout;
    public final TextView groupNo;
    public final LinearLayout avatarLayout;
    public final AvatarView avatarView;
    public final LinearLayout nameLayout;
    public final TextView tvName;
    public final TextView token;
    public final LinearLayout resetTokenLayout;
    public final LinearLayout copyWebhookLayout;
    public final TextView tvWebhookDocument;
    public final TextView disableBtn;

    private ActGroupRobotBinding(LinearLayout rootView, LinearLayout groupNoLayout, TextView groupNo, LinearLayout avatarLayout, AvatarView avatarView, LinearLayout nameLayout, TextView tvName, TextView token, LinearLayout resetTokenLayout, LinearLayout copyWebhookLayout, TextView tvWebhookDocument, TextView disableBtn) {
        this.rootView = rootView;
        this.groupNoLayout = groupNoLayout;
        this.groupNo = groupNo;
        this.avatarLayout = avatarLayout;
        this.avatarView = avatarView;
        this.nameLayout = nameLayout;
        this.tvName = tvName;
        this.token = token;
        this.resetTokenLayout = resetTokenLayout;
        this.copyWebhookLayout = copyWebhookLayout;
        this.tvWebhookDocument = tvWebhookDocument;
        this.disableBtn = disableBtn;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActGroupRobotBinding inflate(LayoutInflater inflater) {
        // No parent and no attaching, so the root's layout_ attributes from the XML are not
        // applied until a caller adds it to a container.
        return inflate(inflater, null, false);
    }

    public static ActGroupRobotBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passes false and attaches by hand afterwards, so parent still supplies layout params
        // during inflation; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.act_group_robot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Throws naming the first required child that is missing. */
    public static ActGroupRobotBinding bind(View rootView) {
        // id always holds the id of the lookup in progress, so after a break it names the child
        // that was not found.
        int id;
        // Each failed lookup breaks out of this block, skipping the return and reaching the throw
        // below; the checks run top to bottom, so if both groupNo and token are absent the message
        // names groupNo.
        missingId:
        {
            id = R.id.groupNoLayout;
            // findChildViewById searches the views below rootView, never rootView itself.
            LinearLayout groupNoLayout = ViewBindings.findChildViewById(rootView, id);
            if (groupNoLayout == null) {
                break missingId;
            }

            id = R.id.groupNo;
            TextView groupNo = ViewBindings.findChildViewById(rootView, id);
            if (groupNo == null) {
                break missingId;
            }

            id = R.id.avatarLayout;
            LinearLayout avatarLayout = ViewBindings.findChildViewById(rootView, id);
            if (avatarLayout == null) {
                break missingId;
            }

            id = R.id.avatarView;
            AvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            LinearLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.token;
            TextView token = ViewBindings.findChildViewById(rootView, id);
            if (token == null) {
                break missingId;
            }

            id = R.id.resetTokenLayout;
            LinearLayout resetTokenLayout = ViewBindings.findChildViewById(rootView, id);
            if (resetTokenLayout == null) {
                break missingId;
            }

            id = R.id.copyWebhookLayout;
            LinearLayout copyWebhookLayout = ViewBindings.findChildViewById(rootView, id);
            if (copyWebhookLayout == null) {
                break missingId;
            }

            id = R.id.tvWebhookDocument;
            TextView tvWebhookDocument = ViewBindings.findChildViewById(rootView, id);
            if (tvWebhookDocument == null) {
                break missingId;
            }

            id = R.id.disableBtn;
            TextView disableBtn = ViewBindings.findChildViewById(rootView, id);
            if (disableBtn == null) {
                break missingId;
            }

            // Reached only when every lookup above found a view, so no field is null.
            return new ActGroupRobotBinding((LinearLayout) rootView, groupNoLayout, groupNo, avatarLayout, avatarView, nameLayout, tvName, token, resetTokenLayout, copyWebhookLayout, tvWebhookDocument, disableBtn);
        }
        // getResourceName gives the full package:type/entry name of the missing id for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
