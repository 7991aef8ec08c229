/*
 * Gives the menus, message rows and pickers drawn inside a chat screen one handle on that screen:
 * getters for its activity, message adapter, list layout, the message being replied to and the
 * open channel, and commands that change the screen or send content.
 */
package app.diag;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.chat.base.msg.ChatAdapter;
import com.lorvevan.wukongim.entity.WKChannel;
import com.lorvevan.wukongim.entity.WKMsg;
import com.lorvevan.wukongim.msgmodel.WKMessageContent;

/**
 * What a chat screen offers the parts shown in it (menus, message rows, pickers). Also known as
 * the conversation context.
 */
public interface ChatViewContract {
    AppCompatActivity getChatActivity();

    ChatAdapter getChatAdapter();

    View getRecyclerViewLayout();

    WKMsg getReplyMsg();

    WKChannel getChatChannelInfo();

    void setTitleRightText(String text);

    void onViewPicture(boolean isViewing);

    void onMsgViewed(WKMsg wkMsg, int position);

    void deleteOperationMsg();

    void showReply(WKMsg wkMsg);

    void tipsMsg(String clientMsgNo);

    void hideSoftKeyboard();

    void chatRecyclerViewScrollToEnd();

    void setEditContent(String content);

    void showMultipleChoice();

    void sendMessage(WKMessageContent content);

    /**
     * isLongClick tells a long press from a plain tap on the same avatar.
     */
    void onChatAvatarClick(String uid, boolean isLongClick);

    void closeActivity();
}
