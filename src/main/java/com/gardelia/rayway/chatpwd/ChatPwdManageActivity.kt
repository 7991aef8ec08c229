/*
 * Shows the chat-password management screen and handles its two actions. Changing the password
 * opens SetChatPasswordActivity in mode 1 with this screen's intent extras. Turning the password
 * off asks for confirmation first, then routes the request by the channel_id and channel_type
 * extras to the account, group or contact service, with one ResultCallback reporting back on the
 * UI thread.
 */
package com.gardelia.rayway.chatpwd

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.ui.statusbar.SystemBarUtils
import com.chat.base.net.ResultCallback
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.contacts.service.ContactsService
import com.chat.uikit.group.service.GroupModel
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import com.lorvevan.wukongim.entity.WKChannelType
import dialog.AlertDialogBuilder

class ChatPwdManageActivity : SwipeBackActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_chat_pwd_manage)
        SystemBarUtils.setDarkStatusBar(window)
        val sbh = SystemBarUtils.getStatusBarHeight(this)
        // Sizes the placeholder to the status bar height so the content starts below it; if the
        // placeholder view is absent, this step is skipped.
        findViewById<View>(R.id.statusBarPlaceholder)?.let { v -> v.layoutParams = v.layoutParams.apply { height = sbh } }

        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { onBackClicked() }
        findViewById<View>(R.id.changePwdLayout).setOnClickListener { onChangePwdClicked() }
        findViewById<TextView>(R.id.closePwdTv).setOnClickListener { onClosePwdClicked() }
    }

    private fun onBackClicked() {
        finish()
    }

    private fun onChangePwdClicked() {
        val intent = Intent(this, SetChatPasswordActivity::class.java)
        // Copies every extra from the launching intent, so channel_id and channel_type reach the
        // password screen unchanged.
        intent.putExtras(this.intent)
        intent.putExtra("mode", 1) // 修改模式
        startActivity(intent)
    }

    private fun onClosePwdClicked() {
        showCloseConfirm()
    }

    private fun showCloseConfirm() {
        // Nothing is sent until the user taps confirm; cancel has a null listener and only
        // dismisses the dialog.
        AlertDialogBuilder(this)
            .setTitle(R.string.tip)
            .setMessage(R.string.close_chat_pwd_confirm)
            .setPositiveButton(R.string.confirm) { _, _ -> closeChatPwd() }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun closeChatPwd() {
        val channelId = intent.getStringExtra("channel_id")
        // A missing channel_type is treated as a personal chat, so only an explicit GROUP value
        // takes the group route.
        val channelType = intent.getByteExtra("channel_type", WKChannelType.PERSONAL)
        // 关闭聊天密码
        val callback = object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.run(this@ChatPwdManageActivity) {
                    // Only code 200 counts as success; any other code shows the server message, or
                    // the generic failure text when that message is null, and keeps the screen
                    // open.
                    if (code.toShort() == 200.toShort()) {
                        // The cached chat_pwd is cleared only in the account-wide case; closing it
                        // for one channel leaves the cached user info untouched.
                        if (channelId.isNullOrEmpty()) com.chat.base.config.ConfigHolder.getInstance().getUserInfo()?.let {
                            it.chat_pwd = ""
                            com.chat.base.config.ConfigHolder.getInstance().saveUserInfo(it)
                        }
                        ToastUtils.getInstance().show(getString(R.string.chat_pwd_closed))
                        finish()
                    } else {
                        ToastUtils.getInstance().show(msg ?: getString(R.string.chat_pwd_set_fail))
                    }
                }
            }
        }
        // A null or empty channel_id turns off the account password; otherwise chat_pwd_on is set
        // to 0 for that group or contact.
        if (channelId.isNullOrEmpty()) {
            UserService.getInstance().closeChatPwd(callback)
        } else if (channelType == WKChannelType.GROUP) {
            GroupModel.getInstance().updateGroupSetting(channelId ?: "", "chat_pwd_on", 0, callback)
        } else {
            ContactsService.getInstance().updateSetting(channelId ?: "", "chat_pwd_on", 0, callback)
        }
    }
}
