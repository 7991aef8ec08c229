/*
 * Embeds a chat for one channel inside a host activity. It reads the channel id and type from its
 * arguments, fills a header with the channel's name and avatar, and loads the newest stored
 * messages into a RecyclerView through ChatAdapter. IM listeners keyed per instance keep the list
 * current. Text from the compose field becomes a text message handed to WKSendMsgUtils. Everything
 * initChat registers (two message listeners, a background broadcast receiver, membership in the
 * static openChats set) is undone in onDestroyView, so the two must stay paired; the
 * ChatViewContract methods let message items reach the host activity, the list and the compose
 * field.
 */
package com.chat.uikit.chat

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.chat.base.msg.ChatAdapter
import com.chat.base.msgitem.ChatMsgItemEntity
import com.chat.base.utils.KeyboardHelper
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.ChatSessionManager
import com.chat.uikit.ResourceIds
import com.chat.uikit.TabActivity
import com.chat.uikit.chat.manager.WKSendMsgUtils
import com.chat.uikit.group.GroupDetailActivity
import com.gardelia.rayway.chatbg.ChatBgSelectActivity
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.db.WKDBHelper
import com.lorvevan.wukongim.entity.WKChannel
import com.lorvevan.wukongim.entity.WKChannelType
import com.lorvevan.wukongim.entity.WKMsg
import com.lorvevan.wukongim.interfaces.IGetOrSyncHistoryMsgBack
import com.lorvevan.wukongim.msgmodel.WKMessageContent
import com.lorvevan.wukongim.msgmodel.WKTextContent
import app.diag.ChatViewContract
import app.diag.TextHelper
import app.ui.binding.ComposeInputBinding
import java.io.File
import kotlin.jvm.JvmStatic

/**
 * An embeddable chat view fragment that can be placed into an Activity via FragmentManager.
 *
 * Shows a bar with the channel's avatar and name (and the member count for groups).
 * Tapping the bar opens the group detail or personal chat screen.
 */
class ChatViewFragment : Fragment(), ChatViewContract {

    /**
     * Empty means no chat: onViewCreated stops early, and nothing is registered or loaded.
     */
    private var channelId: String = ""
    /**
     * Used when the arguments carry no type, the same default as the getByte call in
     * onViewCreated.
     */
    private var channelType: Byte = 1
    /**
     * Null when the IM client has no record of the channel; the header then shows the raw channel
     * id.
     */
    private var channel: WKChannel? = null
    private var _binding: ComposeInputBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView and throws outside that window, so
     * asynchronous callbacks check _binding first.
     */
    private val binding get() = _binding!!
    private var chatAdapter: ChatAdapter? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * The identity hash keys the listeners per instance, so two chats open at once register
     * separately and removing one leaves the other's in place.
     */
    private val newMsgKey = "chat_view_" + System.identityHashCode(this)
    /**
     * Kept so onDestroyView can unregister exactly the receiver registered in initChat.
     */
    private var chatBgReceiver: BroadcastReceiver? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = ComposeInputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The elvis covers a key stored with an explicit null value, which the default argument
        // does not replace.
        channelId = requireArguments().getString(ARG_CHANNEL_ID, "") ?: ""
        channelType = requireArguments().getByte(ARG_CHANNEL_TYPE, 1)
        if (TextUtils.isEmpty(channelId)) return
        // Added before initChat, so forChannel can reach the chat as soon as its view exists.
        openChats.add(this)
        initChat()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground, so the session manager's current channel follows
        // whichever chat was shown last.
        ChatSessionManager.instance().currentChannelId = channelId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        openChats.remove(this)
        // Removing both listeners before _binding is cleared stops further adapter updates from
        // reaching a destroyed view.
        WKIM.getInstance().msgManager.removeNewMsgListener(newMsgKey)
        WKIM.getInstance().msgManager.removeRefreshMsgListener(newMsgKey)
        chatBgReceiver?.let { requireContext().unregisterReceiver(it) }
        chatBgReceiver = null
        _binding = null
    }

    private fun initChat() {
        channel = WKIM.getInstance().channelManager.getChannel(channelId, channelType)

        // Hide badge image
        binding.groupHeader.badgeImage.visibility = View.GONE

        val ch = channel
        if (ch != null) {
            binding.groupHeader.titleText.text = ch.channelName
            if (ch.channelType == WKChannelType.GROUP) {
                setupGroupAvatar()
                // The count arrives later, possibly after the view is gone, hence the isAdded and
                // _binding checks; a count of 0 keeps the second row hidden.
                WKIM.getInstance().channelMembersManager.fetchMemberCount(channelId, channelType) { count ->
                    if (isAdded && _binding != null && count > 0) {
                        binding.groupHeader.subtitleText.text = String.format(getString(ResourceIds.string.member_count_format), count)
                        binding.groupHeader.rowTwoLayout.visibility = View.VISIBLE
                    }
                }
            } else {
                binding.groupHeader.groupAvatarView.visibility = View.GONE
                binding.groupHeader.avatarView.visibility = View.VISIBLE
                setupAvatar(ch)
            }
        } else {
            binding.groupHeader.titleText.text = channelId
        }

        // Navigate to detail on tap
        binding.groupHeader.footerLayout.setOnClickListener {
            navigateToDetail()
        }

        // The adapter receives this fragment as its ChatViewContract, through which message items
        // call back into the chat.
        chatAdapter = ChatAdapter(this, ChatAdapter.AdapterType.normalMessage)
        linearLayoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = chatAdapter
        // The background picked for this channel (ChatBgSelectActivity), again whenever it changes.
        showChatBackground()
        chatBgReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // The broadcast names a channel by id and type, so only the chat showing that
                // channel reloads its background.
                if (intent.getStringExtra("channelId") == channelId && intent.getByteExtra("channelType", 0) == channelType) showChatBackground()
            }
        }
        val filter = IntentFilter(ChatBgSelectActivity.ACTION_CHAT_BG_CHANGED)
        // From API 33 the receiver is registered as not exported, limiting delivery to broadcasts
        // from this app; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) requireContext().registerReceiver(chatBgReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else requireContext().registerReceiver(chatBgReceiver, filter)

        // Setup input field
        binding.composeButton.isEnabled = false
        binding.composeButton.setOnClickListener { sendTextMessage() }
        // Returns true, so the editor action is consumed whether or not a message was sent.
        binding.composeEditText.setOnEditorActionListener { _, _, _ -> sendTextMessage(); true }
        binding.composeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Enables sending only for non-blank text, matching the trim-and-empty check in
                // sendTextMessage.
                binding.composeButton.isEnabled = !s.isNullOrBlank()
            }
        })

        // Messages sent or received while the chat is open join the end of the list.
        WKIM.getInstance().msgManager.addOnNewMsgListener(newMsgKey) { msgs ->
            val adapter = chatAdapter ?: return@addOnNewMsgListener
            // The listener receives messages for every channel; for example, a batch of three with
            // one for this channel adds one row.
            val entities = msgs.filter { it.channelID == channelId && it.channelType == channelType }
                .map { ChatMsgItemEntity(this, it, null) }
            if (_binding == null || entities.isEmpty()) return@addOnNewMsgListener
            adapter.addData(entities)
            // Keeps the newest message, now last, in view.
            binding.recyclerView.scrollToPosition(adapter.itemCount - 1)
        }

        // A message whose content changed (a red packet received, say) is drawn again.
        WKIM.getInstance().msgManager.addOnRefreshMsgListener(newMsgKey) { msg, _ ->
            val adapter = chatAdapter ?: return@addOnRefreshMsgListener
            // Rows are matched by clientMsgNO; a refreshed message not in the list is ignored.
            val index = adapter.data.indexOfFirst { it.msg.clientMsgNO == msg.clientMsgNO }
            if (index >= 0) adapter.notifyItemChanged(index)
        }

        loadMessages()
    }

    /** The file ChatBgSelectActivity saves the channel's background to, shown behind the messages. */
    private fun showChatBackground() {
        // For channel "abc" of type 2 this reads theme/abc_2/chatbackgroud under the app's files
        // directory.
        val file = File(requireContext().filesDir, "theme/${channelId}_${channelType.toInt()}/chatbackgroud")
        // decodeStream gives null for a file it cannot decode, which leaves the list without a
        // background.
        val bitmap = if (file.exists()) file.inputStream().use { BitmapFactory.decodeStream(it) } else null
        // A null drawable clears any earlier background, so a deleted file removes the picture.
        binding.recyclerView.background = bitmap?.let { BitmapDrawable(resources, it) }
    }

    private fun loadMessages() {
        // Copied into locals so the background block works with the values current when loading
        // started.
        val channelId = this.channelId
        val channelType = this.channelType
        WKDBHelper.executeOffMain {
            val maxOrderSeq = WKIM.getInstance().msgManager.getMaxOrderSeqWithChannel(channelId, channelType)
            // A sequence of 0 or less means nothing is stored for the channel, and the list stays
            // empty.
            if (maxOrderSeq <= 0) return@executeOffMain
            // Up to 50 messages are requested, paging back from (and including) the newest stored
            // order sequence.
            WKIM.getInstance().msgManager.getOrSyncHistoryMessages(channelId, channelType, maxOrderSeq, true, 0, 50, 0,
                object : IGetOrSyncHistoryMsgBack {
                    override fun onSyncing() {}
                    override fun onResult(msgs: List<WKMsg>?) {
                        if (msgs.isNullOrEmpty()) return
                        // Entities are built on the callback's thread; views are touched only
                        // inside the UI-thread block below.
                        val entities = msgs.map { msg -> ChatMsgItemEntity(this@ChatViewFragment, msg, null) }
                        // With no host activity there is no UI thread to post to, so the result is
                        // dropped.
                        val hostActivity = activity ?: return
                        UiThreadRunner.runOnUiThreadSafe(hostActivity) {
                            // Checked again because the view may have been destroyed while the
                            // history was loading.
                            if (!isAdded || _binding == null) return@runOnUiThreadSafe
                            val adapter = chatAdapter ?: return@runOnUiThreadSafe
                            // setList replaces the whole list rather than appending to it.
                            adapter.setList(entities)
                            // msgs was non-empty above, so entities.size - 1 is a valid last
                            // position.
                            binding.recyclerView.scrollToPosition(entities.size - 1)
                        }
                    }
                })
        }
    }

    private fun navigateToDetail() {
        val ctx = requireActivity()
        // Groups open GroupDetailActivity and every other type opens ChatPersonalActivity; both
        // receive the channel id under "channelId".
        val intent = if (channelType == WKChannelType.GROUP) {
            Intent(ctx, GroupDetailActivity::class.java)
        } else {
            Intent(ctx, ChatPersonalActivity::class.java)
        }
        if (channelType == WKChannelType.GROUP) {
            intent.putExtra("channelId", channelId)
        } else {
            intent.putExtra("channelId", channelId)
        }
        startActivity(intent)
    }

    private fun sendTextMessage(): Boolean {
        // Surrounding whitespace is dropped, so "  hi " is sent as "hi" and whitespace-only text
        // sends nothing.
        val text = binding.composeEditText.text.toString().trim()
        if (text.isEmpty()) return false
        // Clearing the field triggers afterTextChanged, which disables the send button again.
        binding.composeEditText.text.clear()
        val textContent: WKMessageContent = WKTextContent(text)
        val msg = WKMsg()
        msg.channelID = channelId
        msg.channelType = channelType
        msg.type = textContent.type
        msg.baseContentMsgModel = textContent
        // channel can be null here when the IM client had no record of it.
        msg.setChannelInfo(channel)
        WKSendMsgUtils.getInstance().sendMessage(msg)
        return true
    }

    private fun setupAvatar(ch: WKChannel) {
        val av = binding.groupHeader.avatarView
        av.visibility = View.VISIBLE
        av.setSize(40f)
        av.setChannel(ch)
    }

    private fun setupGroupAvatar() {
        // When the member list passes TextHelper.isPositive, the group gets a mosaic avatar;
        // otherwise it falls back to the single channel avatar.
        val members = WKIM.getInstance().channelMembersManager.getMosaicMembers(channelId, channelType)
        if (TextHelper.isPositive(members?.size ?: 0)) {
            binding.groupHeader.avatarView.visibility = View.GONE
            binding.groupHeader.groupAvatarView.visibility = View.VISIBLE
            binding.groupHeader.groupAvatarView.setMembers(members!!)
        } else {
            binding.groupHeader.groupAvatarView.visibility = View.GONE
            binding.groupHeader.avatarView.visibility = View.VISIBLE
            channel?.let { setupAvatar(it) }
        }
    }

    // ==================== ChatViewContract ====================

    override fun getChatActivity(): AppCompatActivity {
        // Throws ClassCastException if the host activity is not an AppCompatActivity.
        return requireActivity() as AppCompatActivity
    }

    override fun getChatAdapter(): ChatAdapter? = chatAdapter

    /**
     * Throws once the view is destroyed, like every other binding access.
     */
    override fun getRecyclerViewLayout(): View = binding.recyclerView

    /**
     * Replies are not supported, so there is never a message being replied to.
     */
    override fun getReplyMsg(): WKMsg? = null

    override fun getChatChannelInfo(): WKChannel? = channel

    override fun setTitleRightText(text: String) {
        // no-op
    }

    override fun onViewPicture(isViewing: Boolean) {}

    override fun onMsgViewed(wkMsg: WKMsg, position: Int) {}

    override fun deleteOperationMsg() {}

    fun showEdit(wkMsg: WKMsg) {}

    override fun showReply(wkMsg: WKMsg) {}

    override fun tipsMsg(clientMsgNo: String) {}

    override fun hideSoftKeyboard() {
        KeyboardHelper.instance().hideKeyboard(requireActivity(), binding.composeEditText)
    }

    override fun chatRecyclerViewScrollToEnd() {
        // Does nothing while the adapter is missing or empty, so no scroll targets position -1.
        chatAdapter?.let {
            val count = it.itemCount
            if (count > 0) {
                binding.recyclerView.smoothScrollToPosition(count - 1)
            }
        }
    }

    override fun setEditContent(content: String) {
        binding.composeEditText.setText(content)
        // Puts the caret after the inserted text.
        binding.composeEditText.setSelection(binding.composeEditText.text.length)
    }

    fun isShowChatActivity(): Boolean = isVisible

    /** Reads the channel again (its receipt setting, name...) from the IM client. */
    fun reloadChannel() {
        // The header is not redrawn; the new value is used by later sends through setChannelInfo
        // and by getChatChannelInfo.
        channel = WKIM.getInstance().channelManager.getChannel(channelId, channelType)
    }

    fun sendCardMsg() {}

    override fun showMultipleChoice() {}

    override fun sendMessage(messageContent: WKMessageContent) {
        val msg = WKMsg()
        msg.channelID = channelId
        msg.channelType = channelType
        msg.type = messageContent.type
        msg.baseContentMsgModel = messageContent
        msg.setChannelInfo(channel)
        WKSendMsgUtils.getInstance().sendMessage(msg)
    }

    override fun onChatAvatarClick(uid: String?, isLongClick: Boolean) {
        // Long clicks and a missing uid are ignored; any other avatar tap opens that uid as a
        // personal chat.
        if (uid.isNullOrEmpty() || isLongClick) return
        val intent = Intent(requireActivity(), ChatPersonalActivity::class.java)
        intent.putExtra("channelId", uid)
        startActivity(intent)
    }

    /**
     * Finishes the tab only when the host is a TabActivity; under any other host the call does
     * nothing.
     */
    override fun closeActivity() {
        (requireActivity() as? TabActivity)?.finishTab()
    }

    companion object {
        private const val ARG_CHANNEL_ID = "channelId"
        private const val ARG_CHANNEL_TYPE = "channelType"

        /** The chats on screen (views alive), for the endpoints that reach a chat by its channel. */
        private val openChats = java.util.Collections.newSetFromMap(java.util.WeakHashMap<ChatViewFragment, Boolean>())

        /** Runs action on each open chat of the channel (on the main thread). */
        @JvmStatic
        fun forChannel(channelId: String, channelType: Byte, action: (ChatViewFragment) -> Unit) {
            // filter builds a separate list first, so action may add or remove chats in openChats
            // without disturbing the iteration.
            openChats.filter { it.channelId == channelId && it.channelType == channelType }.forEach(action)
        }

        @JvmStatic
        fun newInstance(channelId: String, channelType: Byte): ChatViewFragment {
            // The id and type go into the arguments bundle rather than constructor parameters, so
            // a fragment the framework recreates still reads them in onViewCreated.
            val fragment = ChatViewFragment()
            val args = Bundle()
            args.putString(ARG_CHANNEL_ID, channelId)
            args.putByte(ARG_CHANNEL_TYPE, channelType)
            fragment.arguments = args
            return fragment
        }
    }
}
