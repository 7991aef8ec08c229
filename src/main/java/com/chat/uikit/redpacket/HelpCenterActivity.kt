/*
 * Shows a fixed list of question-and-answer entries about red packets, group points pools and
 * payment passwords, using the chat settings view binding. initView hides the binding's input
 * field and sets placeholder text on the title view. It then builds the entries in code and hands
 * a mutable copy to HelpAdapter, which binds each entry's question and answer into one row.
 * Nothing is fetched or saved.
 */
package com.chat.uikit.redpacket

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.uikit.ResourceIds

import app.ui.binding.ChatSettingsBinding

class HelpCenterActivity : WKBaseActivity<ChatSettingsBinding>() {

    /**
     * One row of the list; both strings are shown exactly as given.
     */
    data class HelpItem(val question: String, val answer: String)

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "帮助中心"
    }

    override fun getViewBinding(): ChatSettingsBinding {
        return ChatSettingsBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()

        // The reused settings binding has an input field this screen does not use, so it is
        // removed from the layout.
        wkVBinding.inputField.visibility = View.GONE

        wkVBinding.titleView.text = "暂无帮助内容"

        wkVBinding.itemList.layoutManager = LinearLayoutManager(this)
        val items = listOf(
            HelpItem(
                "红包如何发送？",
                "进入群聊或个人聊天，点击输入框旁的+号，选择红包，输入金额和个数即可发送。群红包可选择普通红包或专属红包。"
            ),
            HelpItem(
                "红包有效期多久？",
                "红包发出后24小时内有效，过期未领取的金额将自动退回。"
            ),
            HelpItem(
                "什么是群积分池？",
                "群积分池是群主为群内红包活动预存的积分额度。群主可设置每日自动补齐额度，方便群内成员发红包。"
            ),
            HelpItem(
                "红包领取后在哪里查看？",
                "领取的红包金额将自动存入您的个人账户余额中，可在「我的资产」页面查看。"
            ),
            HelpItem(
                "支付密码忘记了怎么办？",
                "进入「我的资产」>「支付密码」，点击重置，验证登录密码后即可设置新的支付密码。"
            ),
            HelpItem(
                "红包可以撤回吗？",
                "普通红包发出后不可撤回。专属红包在对方未领取前，发送者可申请撤回。"
            ),
            HelpItem(
                "为什么红包发送失败？",
                "请检查账户余额是否充足，或联系群主确认群积分池额度是否足够。"
            ),
            HelpItem(
                "收到的红包多久到账？",
                "普通红包领取后立即到账。延迟红包需要等待设定的延迟时间后自动入账。"
            )
        )

        // BaseQuickAdapter takes a MutableList, hence the copy of the read-only literal.
        val adapter = HelpAdapter(items.toMutableList())
        wkVBinding.itemList.adapter = adapter

        // Exactly one of the header layout and the list is visible. With the eight entries above,
        // the list is shown.
        if (items.isEmpty()) {
            wkVBinding.headerLayout.visibility = View.VISIBLE
            wkVBinding.itemList.visibility = View.GONE
        } else {
            wkVBinding.headerLayout.visibility = View.GONE
            wkVBinding.itemList.visibility = View.VISIBLE
        }
    }

    class HelpAdapter(data: MutableList<HelpItem>) :
        BaseQuickAdapter<HelpItem, BaseViewHolder>(ResourceIds.LayoutIds.helpItem, data) {

        /**
         * Called for each bound row; fills the question and answer text views by resource id.
         */
        override fun convert(holder: BaseViewHolder, item: HelpItem) {
            holder.setText(ResourceIds.ViewIds.questionText, item.question)
            holder.setText(ResourceIds.ViewIds.answerText, item.answer)
        }
    }
}
