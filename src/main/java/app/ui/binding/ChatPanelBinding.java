/*
 * Holds typed references to every child view of the chat panel layout so callers can reach them
 * without repeated lookups. The inflate overloads create the layout from
 * ResourceIds.LayoutIds.chatPanel, optionally attach it to a parent, and pass the new root to
 * bind. bind looks up eighteen views one at a time in a fixed order. It builds the binding only
 * when all of them are present, and the first absent view ends the chain with a
 * NullPointerException naming its resource. All fields are final and are set once in the private
 * constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.uikit.ResourceIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Each public field references one view inside the inflated tree. None of them can be null once an
 * instance exists, because bind calls the constructor only after every lookup has succeeded.
 */
public final class ChatPanelBinding implements ViewBinding {
    public final LinearLayout attachLayout;
    public final TextView titleText;
    public final AppCompatEditText inputEditText;
    public final LinearLayout bottomLayout;
    public final RecyclerView bottomRecyclerView;
    public final TextView countText;
    public final LinearLayout topListLayout;
    public final TextView primaryText;
    public final LinearLayout middleListLayout;
    public final RecyclerView topRecyclerView;
    public final LinearLayout headerLayout;
    public final AppCompatImageView inputImageView;
    public final LinearLayout inputLayout;
    public final RecyclerView middleRecyclerView;
    public final TextView nickText;
    public final LinearLayout replyLayout;
    /**
     * Root of the inflated tree, kept private and exposed through getRoot. bind casts the passed
     * view to LinearLayout, so a root of another type fails with ClassCastException when the
     * binding is built.
     */
    private final LinearLayout rootView;
    public final TextView secondaryText;
    public final TextView timeText;

    /**
     * Private, so an instance can only come from bind, which guarantees that no argument is null.
     * The parameter order follows the lookup order in bind, not the field declaration order.
     * Adding a view therefore means changing the parameter list, the assignments and the call in
     * bind together, and several same-typed parameters would accept a wrong order without a
     * compile error.
     */
    private ChatPanelBinding(LinearLayout rootView, TextView titleText, LinearLayout headerLayout, LinearLayout topListLayout, RecyclerView topRecyclerView, LinearLayout middleListLayout, RecyclerView middleRecyclerView, LinearLayout inputLayout, AppCompatEditText inputEditText, AppCompatImageView inputImageView, TextView timeText, LinearLayout attachLayout, TextView countText, TextView nickText, LinearLayout replyLayout, TextView primaryText, TextView secondaryText, LinearLayout bottomLayout, RecyclerView bottomRecyclerView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.topListLayout = topListLayout;
        this.topRecyclerView = topRecyclerView;
        this.middleListLayout = middleListLayout;
        this.middleRecyclerView = middleRecyclerView;
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
        this.inputImageView = inputImageView;
        this.timeText = timeText;
        this.attachLayout = attachLayout;
        this.countText = countText;
        this.nickText = nickText;
        this.replyLayout = replyLayout;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.bottomLayout = bottomLayout;
        this.bottomRecyclerView = bottomRecyclerView;
    }

    /**
     * Returns the LinearLayout that bind received as its root view.
     */
    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent and leaves the root detached, so layout params declared on the root
     * in XML have no container to be resolved against.
     */
    public static ChatPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is called on it
     * directly.
     */
    public static ChatPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always passes false here. The parent still supplies the root's layout params, and
        // attaching is done explicitly below, so the View returned is the layout root and not the
        // parent that inflate returns when it attaches.
        View root = inflater.inflate(ResourceIds.LayoutIds.chatPanel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing child view throws only after the root has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Accepts any view whose subtree holds all eighteen IDs, and the nested checks stop at the
     * first null. For example, if the layout lacks replyLayout, thirteen lookups succeed, id is
     * left at ResourceIds.ViewIds.replyLayout, and control falls through to the throw.
     */
    public static ChatPanelBinding bind(View rootView) {
        // id is reassigned before each lookup and read only by the throw, so when the throw runs
        // it names the view whose lookup returned null.
        int id = ResourceIds.ViewIds.titleText;
        // ViewBindings.findChildViewById searches the descendants of rootView. Each cast throws
        // ClassCastException if the view found under that ID has a different type.
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ResourceIds.ViewIds.headerLayout;
            LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (headerLayout != null) {
                id = ResourceIds.ViewIds.topListLayout;
                LinearLayout topListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (topListLayout != null) {
                    id = ResourceIds.ViewIds.topRecyclerView;
                    RecyclerView topRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (topRecyclerView != null) {
                        id = ResourceIds.ViewIds.middleListLayout;
                        LinearLayout middleListLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (middleListLayout != null) {
                            id = ResourceIds.ViewIds.middleRecyclerView;
                            RecyclerView middleRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                            if (middleRecyclerView != null) {
                                id = ResourceIds.ViewIds.inputLayout;
                                LinearLayout inputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                if (inputLayout != null) {
                                    id = ResourceIds.ViewIds.inputEditText;
                                    AppCompatEditText inputEditText = (AppCompatEditText) ViewBindings.findChildViewById(rootView, id);
                                    if (inputEditText != null) {
                                        id = ResourceIds.ViewIds.inputImageView;
                                        AppCompatImageView inputImageView = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (inputImageView != null) {
                                            id = ResourceIds.ViewIds.timeText;
                                            TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (timeText != null) {
                                                id = ResourceIds.ViewIds.attachLayout;
                                                LinearLayout attachLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (attachLayout != null) {
                                                    id = ResourceIds.ViewIds.countText;
                                                    TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (countText != null) {
                                                        id = ResourceIds.ViewIds.nickText;
                                                        TextView nickText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (nickText != null) {
                                                            id = ResourceIds.ViewIds.replyLayout;
                                                            LinearLayout replyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                            if (replyLayout != null) {
                                                                id = ResourceIds.ViewIds.primaryText;
                                                                TextView primaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                if (primaryText != null) {
                                                                    id = ResourceIds.ViewIds.secondaryText;
                                                                    TextView secondaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (secondaryText != null) {
                                                                        id = ResourceIds.ViewIds.bottomLayout;
                                                                        LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                        if (bottomLayout != null) {
                                                                            id = ResourceIds.ViewIds.bottomRecyclerView;
                                                                            RecyclerView bottomRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (bottomRecyclerView != null) {
                                                                                // The root cast comes last, after every child has
                                                                                // been found, so a root that is not a LinearLayout
                                                                                // surfaces as ClassCastException only when the tree
                                                                                // is otherwise complete.
                                                                                return new ChatPanelBinding((LinearLayout) rootView, titleText, headerLayout, topListLayout, topRecyclerView, middleListLayout, middleRecyclerView, inputLayout, inputEditText, inputImageView, timeText, attachLayout, countText, nickText, replyLayout, primaryText, secondaryText, bottomLayout, bottomRecyclerView);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only through a failed lookup. getResourceName turns the numeric id into its
        // package:type/entry name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
