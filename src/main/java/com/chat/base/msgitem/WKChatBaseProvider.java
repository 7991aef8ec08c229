package com.chat.base.msgitem;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.chat.base.R;
import com.chat.base.endpoint.EndpointManager;
import com.chat.base.endpoint.entity.MessageMenuItem;
import com.chat.base.ui.components.AvatarView;
import com.lorvevan.wukongim.WKIM;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKChannelType;
import com.lorvevan.wukongim.entity.WKMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of chat row. The default row (chat_msg_item_base) has the sender's avatar and name and a
 * cell that holds the view of getChatViewItem; sent rows sit on the right, received on the left.
 * Rows with their own layout fill it in convert.
 */
public abstract class WKChatBaseProvider {
    /**
     * Set by ChatAdapter before each bind. Until the first bind it is null, so getViewWidth needs
     * a bind first.
     */
    private Context context;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public abstract int getItemViewType();

    public int getLayoutId() {
        return R.layout.chat_msg_item_base;
    }

    /** The view put into the row's cell, or null when the row needs none. */
    public abstract View getChatViewItem(ViewGroup parentView, WKChatIteMsgFromType from);

    public abstract void setData(int adapterPosition, View parentView, ChatMsgItemEntity uiChatMsgItemEntity,
                                 WKChatIteMsgFromType from);

    public void setAvatar(ChatMsgItemEntity uiChatMsgItemEntity, AvatarView avatarView) {
        // Received rows show the sender's personal avatar, in groups too.
        avatarView.showAvatarByUid(uiChatMsgItemEntity.msg.fromUID, WKChannelType.PERSONAL, false);
    }

    /** A tap on the sender's avatar opens the sender. */
    public void resetCellListener(int position, View parentView, ChatMsgItemEntity uiChatMsgItemEntity,
                                  WKChatIteMsgFromType from) {
        // Layouts without an avatar view get no listener.
        View avatarView = parentView.findViewById(R.id.chatAvatarView);
        if (avatarView != null) {
            avatarView.setOnClickListener(v -> uiChatMsgItemEntity.iConversationContext
                    .onChatAvatarClick(uiChatMsgItemEntity.msg.fromUID, false));
        }
    }

    /**
     * The message's long-press menu on view: the MessageMenuItems the app registers under
     * "msg_long_click_menu" for this message; a pick runs the item's listener.
     */
    public void addLongClick(View view, ChatMsgItemEntity uiChatMsgItemEntity) {
        view.setOnLongClickListener(v -> {
            List<MessageMenuItem> items = new ArrayList<>();
            // Asked again on every long press, so the items can depend on the message; results
            // that are not MessageMenuItems are skipped.
            for (Object item : EndpointManager.getInstance().invokeAll("msg_long_click_menu", uiChatMsgItemEntity.msg)) {
                if (item instanceof MessageMenuItem) items.add((MessageMenuItem) item);
            }
            // false leaves the long press unconsumed when there is nothing to show.
            if (items.isEmpty()) return false;
            String[] texts = new String[items.size()];
            for (int i = 0; i < texts.length; i++) texts[i] = items.get(i).text;
            // which indexes texts, which was filled in the same order as items.
            new AlertDialog.Builder(v.getContext()).setItems(texts, (dialog, which) -> items.get(which).listener
                    .onClick(uiChatMsgItemEntity.msg, uiChatMsgItemEntity.iConversationContext)).show();
            return true;
        });
    }

    /** Sent by the signed-in user, by someone else, or (no sender) by the system. */
    public WKChatIteMsgFromType getMsgFromType(WKMsg wkMsg) {
        // A null message or an empty sender counts as a system message.
        if (wkMsg == null || TextUtils.isEmpty(wkMsg.fromUID)) return WKChatIteMsgFromType.SYSTEM;
        // Compared with the IM client's uid, not with ConfigHolder's.
        return wkMsg.fromUID.equals(WKIM.getInstance().getUid())
                ? WKChatIteMsgFromType.SEND : WKChatIteMsgFromType.RECEIVED;
    }

    public void convert(BaseViewHolder helper, ChatMsgItemEntity item) {
        WKChatIteMsgFromType from = getMsgFromType(item.msg);
        View parentView = helper.itemView;
        // May be NO_POSITION (-1) when the row is not bound to the adapter at this moment.
        int position = helper.getBindingAdapterPosition();
        LinearLayout fullContentLayout = helper.getViewOrNull(R.id.fullContentLayout);
        if (fullContentLayout != null) {
            // Sent rows align to the end; received and system rows align to the start.
            fullContentLayout.setGravity(from == WKChatIteMsgFromType.SEND ? Gravity.END : Gravity.START);
        }
        AvatarView avatarView = helper.getViewOrNull(R.id.chatAvatarView);
        if (avatarView != null) {
            // Only received rows show an avatar; sent and system rows hide it.
            avatarView.setVisibility(from == WKChatIteMsgFromType.RECEIVED ? View.VISIBLE : View.GONE);
            if (from == WKChatIteMsgFromType.RECEIVED) setAvatar(item, avatarView);
        }
        resetFromName(position, parentView, item, from);
        ViewGroup cellLayout = helper.getViewOrNull(R.id.cellLayout);
        if (cellLayout != null) {
            // A recycled row still holds the last message's cell view, so it is cleared before the
            // new one goes in.
            cellLayout.removeAllViews();
            View cell = getChatViewItem(cellLayout, from);
            // A null from getChatViewItem leaves the cell empty.
            if (cell != null) cellLayout.addView(cell);
        }
        resetCellBackground(parentView, item, from);
        // Runs after the cell view is added, so setData can find that view inside parentView.
        setData(position, parentView, item, from);
        setMsgTimeAndStatus(item, parentView, from);
        // Listeners are set last, after the data and the cell are in place.
        resetCellListener(position, parentView, item, from);
    }

    /** A partial rebind (payloads) draws the whole row again. */
    public void convert(BaseViewHolder helper, ChatMsgItemEntity item, List<Object> payloads) {
        convert(helper, item);
    }

    /** The sender's name: only received group messages name their sender. */
    public void resetFromName(int position, View parentView, ChatMsgItemEntity item, WKChatIteMsgFromType from) {
        TextView fromNameTv = parentView.findViewById(R.id.chatFromNameTv);
        if (fromNameTv == null) return;
        // e.g. a received message in a personal chat shows no name, and neither does one the user
        // sent in a group.
        boolean show = from == WKChatIteMsgFromType.RECEIVED && item.msg.channelType == WKChannelType.GROUP;
        fromNameTv.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            WKChannel sender = item.msg.getFrom();
            // Falls back to the uid when the sender's channel is unknown or has no name.
            fromNameTv.setText(sender != null && !TextUtils.isEmpty(sender.channelName)
                    ? sender.channelName : item.msg.fromUID);
        }
    }

    /** The cell has no background of its own (a recycled one is cleared); its view draws its bubble. */
    public void resetCellBackground(View parentView, ChatMsgItemEntity item, WKChatIteMsgFromType from) {
        View cell = parentView.findViewById(R.id.cellLayout);
        if (cell != null) cell.setBackground(null);
    }

    /** The default row shows no send time or status; rows that do set them here. */
    public void setMsgTimeAndStatus(ChatMsgItemEntity item, View parentView, WKChatIteMsgFromType from) {
    }

    /** The widest a cell's view may be: 70% of the screen width. */
    public int getViewWidth(WKChatIteMsgFromType from, ChatMsgItemEntity item) {
        // e.g. a screen 1080 px wide gives 756. The int cast drops any fraction.
        return (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7f);
    }
}
