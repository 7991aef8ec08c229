package app.diag;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevan.wukongim.msgmodel.WKMessageContent;

/**
 * What a chat screen offers the parts shown in it (menus, message rows, pickers).
 */
public interface ChatViewContract {
    AppCompatActivity getChatActivity();

    void sendMessage(WKMessageContent content);
}
