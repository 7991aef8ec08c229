/*
 * Declares the abstract data-binding holder for the chat input screen: one final public reference
 * per view, plus two nested bindings for included layouts. The single constructor receives every
 * view already resolved, hands the binding component and root to ViewDataBinding, then stores each
 * reference without doing any lookup itself. ChatInputLayoutBindingImpl supplies the views by
 * mapping the inflated tree into a 32-slot array and passing each slot here in parameter order, so
 * this parameter list and that mapping must change together.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.chat.base.ui.components.ContactEditText;
import com.chat.base.views.blurview.ShapeBlurView;
import com.effective.android.panel.view.PanelSwitchLayout;
import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;

public abstract class ChatInputLayoutBinding extends ViewDataBinding {

    /**
     * Each non-null reference is typed to the exact widget class the impl casts its slot to;
     * changing a widget type in the layout means changing both this field and that cast.
     */
    @NonNull
    public final ShapeBlurView blurView;
    @NonNull
    public final LinearLayout bottomBar;
    @NonNull
    public final LinearLayout inputContainer;
    @NonNull
    public final FrameLayout panelHost;
    public final ConversationItemBinding mToolbar;
    @NonNull
    public final LinearLayout inputRow;
    @NonNull
    public final RelativeContentContainer contentContainer;
    @NonNull
    public final ContactEditText messageInput;
    /**
     * Typed as plain View, so any widget carrying the divider id fits; the impl casts slot 26 only
     * to View.
     */
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatImageView emojiButton;
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final ImageView attachButton;
    @NonNull
    public final LinearLayout sendContainer;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final AppCompatImageView voiceButton;
    @NonNull
    public final AppCompatImageView moreButton;
    @NonNull
    public final PanelContainer panelContainer;
    @NonNull
    public final PanelView panelView;
    @NonNull
    public final PanelSwitchLayout panelSwitchLayout;
    @NonNull
    public final FrameLayout mediaContainer;
    @NonNull
    public final LinearLayout recordContainer;
    @NonNull
    public final RecyclerView messageList;
    @NonNull
    public final FrameLayout bannerFrame;
    /**
     * quoteBar and replyBar are the references the impl takes from slots 1 and 0, which
     * mapBindings fills by binding tag rather than by id; the impl clears those tags after
     * construction.
     */
    @NonNull
    public final RelativeLayout quoteBar;
    @NonNull
    public final LinearLayout replyBar;
    @NonNull
    public final LinearLayout mentionBar;
    @NonNull
    public final AppCompatImageView stickerButton;
    @NonNull
    public final AppCompatTextView hintView;
    @NonNull
    public final TextView counterView;
    @NonNull
    public final RecyclerView suggestionList;

    /**
     * Nested binding for the included record layout, also nullable: the impl passes null when slot
     * 2 is empty, so callers must check before use.
     */
    public final GroupHeaderBinding2 mRecord;

    /**
     * Parameters follow field declaration order, and the impl matches them by position; reordering
     * them without reordering its argument list would mismatch views that share a type, such as
     * the many LinearLayouts and FrameLayouts.
     */
    protected ChatInputLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                     ShapeBlurView blurView,
                                     LinearLayout bottomBar,
                                     LinearLayout inputContainer,
                                     FrameLayout panelHost,
                                     ConversationItemBinding toolbar,
                                     LinearLayout inputRow,
                                     RelativeContentContainer contentContainer,
                                     ContactEditText messageInput,
                                     View divider,
                                     AppCompatImageView emojiButton,
                                     FrameLayout overlayFrame,
                                     ImageView attachButton,
                                     LinearLayout sendContainer,
                                     TextView titleView,
                                     TextView subtitleView,
                                     AppCompatImageView voiceButton,
                                     AppCompatImageView moreButton,
                                     PanelContainer panelContainer,
                                     PanelView panelView,
                                     PanelSwitchLayout panelSwitchLayout,
                                     FrameLayout mediaContainer,
                                     LinearLayout recordContainer,
                                     RecyclerView messageList,
                                     FrameLayout bannerFrame,
                                     RelativeLayout quoteBar,
                                     LinearLayout replyBar,
                                     LinearLayout mentionBar,
                                     AppCompatImageView stickerButton,
                                     AppCompatTextView hintView,
                                     TextView counterView,
                                     RecyclerView suggestionList,
                                     GroupHeaderBinding2 record) {
        // ViewDataBinding keeps the component and root and sizes its observer tracking from
        // _localFieldCount; the impl passes 0, so no observable fields are watched.
        super(_bindingComponent, _root, _localFieldCount);
        this.blurView = blurView;
        this.bottomBar = bottomBar;
        this.inputContainer = inputContainer;
        this.panelHost = panelHost;
        this.mToolbar = toolbar;
        this.inputRow = inputRow;
        this.contentContainer = contentContainer;
        this.messageInput = messageInput;
        this.divider = divider;
        this.emojiButton = emojiButton;
        this.overlayFrame = overlayFrame;
        this.attachButton = attachButton;
        this.sendContainer = sendContainer;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.voiceButton = voiceButton;
        this.moreButton = moreButton;
        this.panelContainer = panelContainer;
        this.panelView = panelView;
        this.panelSwitchLayout = panelSwitchLayout;
        this.mediaContainer = mediaContainer;
        this.recordContainer = recordContainer;
        this.messageList = messageList;
        this.bannerFrame = bannerFrame;
        this.quoteBar = quoteBar;
        this.replyBar = replyBar;
        this.mentionBar = mentionBar;
        this.stickerButton = stickerButton;
        this.hintView = hintView;
        this.counterView = counterView;
        this.suggestionList = suggestionList;
        this.mRecord = record;
    }
}
