/*
 * Concrete data binding for the chat input layout. The public constructor has
 * ViewDataBinding.mapBindings walk the inflated tree into a 32-slot array, guided by
 * sViewsWithIds. The private constructor then casts each slot, binds the two included layouts,
 * clears the binding tags on two views and registers itself on the root. Construction marks the
 * binding dirty and schedules a rebind; executeBindings only clears the flag, since no variables
 * or expressions are bound.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.ContactEditText;
import com.chat.base.views.blurview.ShapeBlurView;
import com.chat.uikit.ResourceIds;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

public class ChatInputLayoutBindingImpl extends ChatInputLayoutBinding {

    /**
     * No include layouts are registered, so mapBindings treats the included toolbar and record
     * roots as plain views found by id; the constructor wraps them with their own bind methods.
     */
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array; slots 2 to 31 are assigned here, and
     * slots 0 and 1 are left for views mapBindings finds by binding tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = new SparseIntArray();
        // Example: the view with id record lands in bindings[2], which the constructor hands to
        // GroupHeaderBinding2.bind.
        sViewsWithIds.put(ResourceIds.ViewIds.record, 2);
        sViewsWithIds.put(ResourceIds.ViewIds.conversationToolbar, 3);
        sViewsWithIds.put(ResourceIds.ViewIds.panelSwitchLayout, 4);
        sViewsWithIds.put(ResourceIds.ViewIds.contentContainer, 5);
        sViewsWithIds.put(ResourceIds.ViewIds.voiceButton, 6);
        sViewsWithIds.put(ResourceIds.ViewIds.blurView, 7);
        sViewsWithIds.put(ResourceIds.ViewIds.sendContainer, 8);
        sViewsWithIds.put(ResourceIds.ViewIds.titleView, 9);
        sViewsWithIds.put(ResourceIds.ViewIds.attachButton, 10);
        sViewsWithIds.put(ResourceIds.ViewIds.recyclerView, 11);
        sViewsWithIds.put(ResourceIds.ViewIds.bannerFrame, 12);
        sViewsWithIds.put(ResourceIds.ViewIds.mentionBar, 13);
        sViewsWithIds.put(ResourceIds.ViewIds.inputContainer, 14);
        sViewsWithIds.put(ResourceIds.ViewIds.recordContainer, 15);
        sViewsWithIds.put(ResourceIds.ViewIds.counterView, 16);
        sViewsWithIds.put(ResourceIds.ViewIds.overlayFrame, 17);
        sViewsWithIds.put(ResourceIds.ViewIds.bottomBar, 18);
        sViewsWithIds.put(ResourceIds.ViewIds.panelHost, 19);
        sViewsWithIds.put(ResourceIds.ViewIds.mediaContainer, 20);
        sViewsWithIds.put(ResourceIds.ViewIds.inputRow, 21);
        sViewsWithIds.put(ResourceIds.ViewIds.messageInput, 22);
        sViewsWithIds.put(ResourceIds.ViewIds.subtitleView, 23);
        sViewsWithIds.put(ResourceIds.ViewIds.emojiButton, 24);
        sViewsWithIds.put(ResourceIds.ViewIds.moreButton, 25);

        sViewsWithIds.put(ResourceIds.ViewIds.divider, 26);
        sViewsWithIds.put(ResourceIds.ViewIds.stickerButton, 27);

        sViewsWithIds.put(ResourceIds.ViewIds.hintView, 28);
        sViewsWithIds.put(ResourceIds.ViewIds.suggestionList, 29);
        sViewsWithIds.put(ResourceIds.ViewIds.panelContainer, 30);
        sViewsWithIds.put(ResourceIds.ViewIds.panelView, 31);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings;
     * after construction each read and write happens under this object's monitor.
     */
    private long mDirtyFlags = 0xFFFFFFFFFFFFFFFFL;

    public ChatInputLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                      @NonNull View root) {
        // 32 is the highest slot index, 31, plus one; adding a view means extending sViewsWithIds,
        // this count and the argument list together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }

    private ChatInputLayoutBindingImpl(DataBindingComponent bindingComponent,
                                       View root,
                                       Object[] bindings) {
        // Arguments follow ChatInputLayoutBinding's parameter order, not slot order; slots 3 and 2
        // are the included toolbar and record roots, bound only when present and otherwise passed
        // as null.
        super(bindingComponent, root, 0,
                (ShapeBlurView) bindings[7], // blurView
                (LinearLayout) bindings[18], // bottomBar
                (LinearLayout) bindings[14], // inputContainer
                (FrameLayout) bindings[19], // panelHost
                (bindings[3] != null) ? ConversationItemBinding.bind((View) bindings[3]) : null, // toolbar
                (LinearLayout) bindings[21], // inputRow
                (RelativeContentContainer) bindings[5], // contentContainer
                (ContactEditText) bindings[22], // messageInput
                (View) bindings[26], // divider
                (AppCompatImageView) bindings[24], // emojiButton
                (FrameLayout) bindings[17], // overlayFrame
                (ImageView) bindings[10], // attachButton
                (LinearLayout) bindings[8], // sendContainer
                (TextView) bindings[9], // titleView
                (TextView) bindings[23], // subtitleView
                (AppCompatImageView) bindings[6], // voiceButton
                (AppCompatImageView) bindings[25], // moreButton
                (PanelContainer) bindings[30], // panelContainer
                (PanelView) bindings[31], // panelView
                (PanelSwitchLayout) bindings[4], // panelSwitchLayout
                (FrameLayout) bindings[20], // mediaContainer
                (LinearLayout) bindings[15], // recordContainer
                (RecyclerView) bindings[11], // messageList
                (FrameLayout) bindings[12], // bannerFrame
                (RelativeLayout) bindings[1], // quoteBar
                (LinearLayout) bindings[0], // replyBar
                (LinearLayout) bindings[13], // mentionBar
                (AppCompatImageView) bindings[27], // stickerButton
                (AppCompatTextView) bindings[28], // hintView
                (TextView) bindings[16], // counterView
                (RecyclerView) bindings[29], // suggestionList
                (bindings[2] != null) ? GroupHeaderBinding2.bind((View) bindings[2]) : null // record
        );
        // Clears the binding tags on quoteBar and replyBar, the tag-mapped slots 1 and 0, now that
        // mapping is done.
        this.quoteBar.setTag(null);
        this.replyBar.setTag(null);
        // Stores this binding on the root so it can be looked up from the view later;
        // invalidateAll then marks it dirty and schedules the first executeBindings.
        setRootTag(root);
        invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets to a single dirty bit rather than all bits; any nonzero value makes
            // hasPendingBindings report true.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
