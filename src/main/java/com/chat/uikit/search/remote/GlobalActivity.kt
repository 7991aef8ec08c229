/*
 * Runs a keyword search across messages, contacts and groups, and shows the results in a list that
 * can be paged and filtered by sender and time. Text edits, filter changes and tab taps all call
 * triggerSearch, which resets page to 1 and calls getData. getData sends a GlobalSearchReq through
 * GlobalViewModel and passes the reply to the handler for the tab that was current when the
 * request was sent. That handler turns the reply into DataVO rows for GlobalAdapter. The fields
 * keyword, page, fromUID, startTime, endTime, currentTab and searchSeq are shared by all of these.
 * A row click opens a chat, a user detail page or the user search screen, depending on the row
 * type.
 */
package com.chat.uikit.search.remote

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import app.ui.binding.ChatListBinding2
import com.chat.base.base.WKBaseActivity
import com.chat.base.endpoint.EndpointManager
import com.chat.base.endpoint.entity.ChatStartOptions
import com.chat.base.endpoint.entity.UserDetailOptions
import com.chat.base.entity.GlobalSearch
import com.chat.base.entity.GlobalSearchReq
import com.chat.base.ui.Theme
import com.chat.base.utils.DensityUtils
import com.chat.base.utils.ListUtils
import com.chat.base.utils.SoftKeyboardUtils
import com.chat.uikit.R
import com.chat.uikit.contacts.ChooseContactsActivity
import com.chat.uikit.search.SearchUserActivity
import com.chat.uikit.search.filter.TimeSheetDialog
import com.google.android.material.tabs.TabLayout
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import model.GlobalViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class GlobalActivity : WKBaseActivity<ChatListBinding2>() {
    /**
     * Created in initView and filled only by the tab handlers. Replies from getData write to it,
     * so initView must have run before a reply arrives; reading a lateinit property earlier
     * throws.
     */
    lateinit var adapter: GlobalAdapter
    /**
     * Mirrors the input text. The text watcher sets it, and every tab selection or reselection
     * clears it. It is sent as the search term and carried by the type 3 row.
     */
    private var keyword = ""
    /**
     * Page numbers start at 1. triggerSearch resets the page to 1, onLoadMore increments it, and a
     * failed reply steps it back by one when it is above 1.
     */
    private var page = 1
    /**
     * Increased by one for each request. A reply is applied only while the number captured for it
     * still equals this field.
     */
    private var searchSeq = 0
    private var channelType: Byte = 0
    /**
     * Empty means no sender filter. A non-empty value is passed to GlobalSearchReq and gives the
     * user button its selected look.
     */
    private var fromUID = ""
    /**
     * Used only as the label on the user button; it is never sent in the request.
     */
    private var fromName = ""
    private var channelID = ""
    /**
     * Set straight from the TabLayout position, so it matches TAB_ALL, TAB_CONTACTS and TAB_GROUPS
     * only while the tabs are added in that order.
     */
    private var currentTab = TAB_ALL

    // 时间筛选：秒级时间戳
    private var startTime: Long = 0  // seconds, 0 == nil
    private var endTime: Long = 0

    private lateinit var userFilterBtn: TextView
    private lateinit var timeFilterBtn: TextView

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts, as
     * the Activity Result API requires. Only a RESULT_OK reply with a non-empty uid changes the
     * filter. If the name is missing it falls back to the uid, and the button then shows the uid.
     */
    private val contactsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            Log.d("[Verify]", "contactsLauncher: resultCode=${result.resultCode}, data=${result.data}")
            if (result.resultCode != Activity.RESULT_OK) return@registerForActivityResult
            val data = result.data
            val uid = data?.getStringExtra("uid") ?: ""
            val name = data?.getStringExtra("name") ?: uid
            Log.d("[Verify]", "contactsLauncher: uid='$uid', name='$name', dataIsNull=${data == null}")
            if (uid.isNotEmpty()) {
                fromUID = uid
                fromName = name
                Log.d("[Verify]", "contactsLauncher: set fromUID=$fromUID, fromName=$fromName")
                updateFilterTags()
                triggerSearch()
            } else {
                Log.d("[Verify]", "contactsLauncher: uid is empty, skipping search")
            }
        }

    /**
     * Sends one search for the current keyword, filters and page. The reply is routed by the tab
     * that was current when it was sent, and a reply to an older request is not applied.
     */
    private fun getData() {
        Log.d("[Verify]", "getData: keyword='$keyword' fromUID='$fromUID' startTime=$startTime " +
                "endTime=$endTime page=$page currentTab=$currentTab")
        // Only keyword, fromUID, page, the page size of 20 and the two time bounds change between
        // requests; the other arguments are fixed.
        val req = GlobalSearchReq(
            0,
            keyword,
            "",
            0,
            fromUID,
            "",
            ArrayList<Int>(),
            page,
            20,
            startTime,
            endTime
        )
        // Example: typing "a" and then "ab" sends requests 1 and 2. If reply 1 arrives after
        // request 2 was sent, 1 no longer equals searchSeq and the reply is dropped.
        val seq = ++searchSeq
        val tab = currentTab
        // finishRefresh() and finishLoadMore() run before any early return, so they happen for
        // every reply, including errors.
        GlobalViewModel.search(req) { code, msg, resp ->
            wkVBinding.refreshLayout.finishRefresh()
            wkVBinding.refreshLayout.finishLoadMore()
            if (seq != searchSeq) return@search
            // On a failed request only a toast is shown. The list keeps its previous rows, and a
            // failed later page is asked for again by the next load more.
            if (code != 200) {
                // Example: if page 3 fails, page goes back to 2, so the next onLoadMore raises it
                // to 3 and asks for that page again. A failed page 1 leaves page at 1.
                if (page > 1) page--
                showToast(msg)
                return@search
            }
            // A successful reply with no body hides the subtitle and leaves the list unchanged.
            if (resp == null) {
                wkVBinding.subtitleText.visibility = View.GONE
                return@search
            }
            // Route to the appropriate tab handler
            when (tab) {
                TAB_ALL -> handleAllTab(resp)
                TAB_CONTACTS -> handleContactsTab(resp)
                TAB_GROUPS -> handleGroupsTab(resp)
            }
        }
    }

    /**
     * On page 1 it rebuilds the whole list in a fixed order: messages, friends, then groups. Each
     * section has a type 0 header row carrying its title and a type -1 separator after it, and
     * empty sections are left out. Later pages only extend the message section.
     */
    private fun handleAllTab(resp: GlobalSearch) {
        if (page == 1) {
            val list = ArrayList<DataVO>()
            // 消息
            if (ListUtils.isNotEmpty(resp.messages)) {
                list.add(DataVO(0, null, null, getString(R.string.chat_history)))
                for (message in resp.messages) {
                    // Content type 2001 maps to row type 4 and everything else to type 2. Later
                    // pages use the same mapping, so the insertion search at the append step finds
                    // both types.
                    val type = if (message.contentType == 2001) 4 else 2
                    list.add(DataVO(type, message.channel, message, ""))
                }
                list.add(DataVO(-1, null, null, ""))
            }
            // 通讯录（好友）
            if (ListUtils.isNotEmpty(resp.friends)) {
                list.add(DataVO(0, null, null, getString(R.string.contacts)))
                for (channel in resp.friends) {
                    list.add(DataVO(1, channel, null, ""))
                }
                list.add(DataVO(-1, null, null, ""))
            }
            // 群聊
            if (ListUtils.isNotEmpty(resp.groups)) {
                list.add(DataVO(0, null, null, getString(R.string.groups)))
                for (channel in resp.groups) {
                    list.add(DataVO(1, channel, null, ""))
                }
                list.add(DataVO(-1, null, null, ""))
            }
            // 搜索用户
            list.add(DataVO(3, null, null, keyword))
            list.add(DataVO(-1, null, null, ""))
            adapter.setList(list)
            wkVBinding.subtitleText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            // Turns paging back on, since an empty later page or the contacts and groups tabs may
            // have turned it off.
            wkVBinding.refreshLayout.setEnableLoadMore(true)
        } else {
            // 分页加载：只展示消息分页
            if (ListUtils.isNotEmpty(resp.messages)) {
                // Later pages only add message rows, typed as on page 1, after the last message
                // row. They add no headers, separators or type 3 row.
                val list = ArrayList<DataVO>()
                for (message in resp.messages) {
                    val type = if (message.contentType == 2001) 4 else 2
                    list.add(DataVO(type, message.channel, message, ""))
                }
                // indexOfLast finds the last type 2 or 4 row, and the new messages go right after
                // it, ahead of the friends and groups sections. If page 1 had no message rows, it
                // returns -1 and the rows are inserted at index 0.
                adapter.addData(adapter.data.indexOfLast { it.type == 2 || it.type == 4 } + 1, list)
            } else {
                // An empty later page ends paging with setEnableLoadMore(false).
                wkVBinding.refreshLayout.setEnableLoadMore(false)
            }
        }
    }

    /**
     * Every reply calls setEnableLoadMore(false), so paging is never offered on this tab. Only page 1 replaces the
     * list.
     */
    private fun handleContactsTab(resp: GlobalSearch) {
        // Each friend becomes a type 1 row. On page 1 an empty result leaves an empty list with
        // the subtitle shown.
        val list = ArrayList<DataVO>()
        if (ListUtils.isNotEmpty(resp.friends)) {
            for (channel in resp.friends) {
                list.add(DataVO(1, channel, null, ""))
            }
        }
        if (page == 1) {
            adapter.setList(list)
            wkVBinding.subtitleText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        wkVBinding.refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Works like handleContactsTab but uses resp.groups. The rows are type 1, so clicking a group
     * channel opens its chat.
     */
    private fun handleGroupsTab(resp: GlobalSearch) {
        val list = ArrayList<DataVO>()
        if (ListUtils.isNotEmpty(resp.groups)) {
            for (channel in resp.groups) {
                list.add(DataVO(1, channel, null, ""))
            }
        }
        if (page == 1) {
            adapter.setList(list)
            wkVBinding.subtitleText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
        wkVBinding.refreshLayout.setEnableLoadMore(false)
    }

    /**
     * Bounds of 0 are passed to the dialog as null, and a null coming back is stored as 0, so 0
     * stays the only "unset" value. Confirming always resets to page 1 and searches, even when the
     * bounds did not change.
     */
    private fun onTimeFilterTapped() {
        Log.d("[Verify]", "onTimeFilterTapped: current startTime=$startTime, endTime=$endTime")
        TimeSheetDialog(
            this,
            if (startTime > 0) startTime else null,
            if (endTime > 0) endTime else null
        ) { startSec, endSec ->
            Log.d("[Verify]", "TimeSheetDialog.onConfirm: startSec=$startSec, endSec=$endSec")
            startTime = startSec ?: 0
            endTime = endSec ?: 0
            Log.d("[Verify]", "TimeSheetDialog: set startTime=$startTime, endTime=$endTime")
            updateFilterTags()
            triggerSearch()
        }.show()
    }

    /**
     * Works as a toggle. With a sender set, a tap clears it and searches again. With none, it
     * opens a single-choice contact picker whose result comes back in contactsLauncher.
     */
    private fun onUserFilterTapped() {
        if (fromUID.isNotEmpty()) {
            Log.d("[Verify]", "onUserFilterTapped: CLEAR fromUID=$fromUID")
            fromUID = ""
            fromName = ""
            updateFilterTags()
            triggerSearch()
        } else {
            Log.d("[Verify]", "onUserFilterTapped: OPEN picker")
            val intent = Intent(this, ChooseContactsActivity::class.java)
            intent.putExtra("type", 2)
            intent.putExtra("singleChoose", true)
            intent.putExtra("chooseBack", true)
            contactsLauncher.launch(intent)
        }
    }

    /**
     * Every filter, keyword and tab change passes through here, so its reply always takes the
     * page-1 path in the tab handler and replaces the list.
     */
    private fun triggerSearch() {
        page = 1
        Log.d("[Verify]", "triggerSearch: keyword='$keyword' fromUID='$fromUID' " +
                "startTime=$startTime endTime=$endTime page=$page")
        getData()
    }

    /**
     * Restyles both buttons from fromUID, fromName, startTime and endTime. It does not search, so
     * callers call triggerSearch themselves.
     */
    private fun updateFilterTags() {
        // 按用户按钮
        if (fromUID.isNotEmpty()) {
            userFilterBtn.text = "$fromName ✕"
            userFilterBtn.setTextColor(Theme.accentColor)
            userFilterBtn.setBackgroundResource(R.drawable.filter_tag_selected_bg)
        } else {
            userFilterBtn.text = "按用户 ▼"
            userFilterBtn.setTextColor(Theme.accentColor)
            userFilterBtn.setBackgroundResource(R.drawable.filter_tag_normal_bg)
        }

        // 按时间按钮
        if (startTime > 0 || endTime > 0) {
            // Only the hour and minute are shown, in the device's default time zone. The stored
            // seconds are multiplied by 1000 because Date takes milliseconds; for example, 90
            // becomes 90,000.
            val fmt = SimpleDateFormat("H:mm", Locale.getDefault())
            val startStr = if (startTime > 0) fmt.format(Date(startTime * 1000)) else ""
            val endStr = if (endTime > 0) fmt.format(Date(endTime * 1000)) else ""
            // Example: a start time with end 0 shows only the start time. Start 0 with an end time
            // shows neither time and falls through to the fixed text in the else branch.
            timeFilterBtn.text = when {
                startStr.isNotEmpty() && endStr.isNotEmpty() -> "$startStr-$endStr ▼"
                startStr.isNotEmpty() -> "$startStr ▼"
                else -> "时间 ✓"
            }
            timeFilterBtn.setTextColor(Theme.accentColor)
            timeFilterBtn.setBackgroundResource(R.drawable.filter_tag_selected_bg)
        } else {
            timeFilterBtn.text = "按时间 ▼"
            timeFilterBtn.setTextColor(Theme.accentColor)
            timeFilterBtn.setBackgroundResource(R.drawable.filter_tag_normal_bg)
        }
    }

    /**
     * Both buttons follow the same flag, so the user and time filters appear only on TAB_ALL.
     */
    private fun updateFilterVisibility(tab: Int) {
        val showUserFilter = tab == TAB_ALL
        userFilterBtn.visibility = if (showUserFilter) View.VISIBLE else View.GONE
        timeFilterBtn.visibility = if (showUserFilter) View.VISIBLE else View.GONE
    }

    override fun initListener() {
        // 设置搜索框回车事件
        wkVBinding.inputEditText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        // The search key only hides the keyboard and consumes the event; the text watcher has
        // already started the search.
        wkVBinding.inputEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
                true
            } else false
        }

        // 监听搜索框文字变化
        wkVBinding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Runs on every edit, including the setText("") in the tab listeners, so each
            // keystroke starts a new page-1 search. searchSeq drops replies that a newer keystroke
            // has overtaken.
            override fun afterTextChanged(s: Editable?) {
                keyword = s.toString()
                Log.d("[Verify]", "afterTextChanged: keyword='$keyword'")
                triggerSearch()
            }
        })

        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // The page is increased before getData, so the request asks for the next page and
            // handleAllTab appends the rows instead of replacing the list.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                getData()
            }

            // Refresh is disabled in initView, so this callback has nothing to do.
            override fun onRefresh(refreshLayout: RefreshLayout) {}
        })
        // Tapping the title closes the screen after hiding the keyboard.
        wkVBinding.titleText.setOnClickListener {
            SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
            finish()
        }

        // 监听 TabLayout 选择事件
        wkVBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // State is reset before setText(""). The text watcher runs the one search, with
                // whatever tab, filters and keyword are set at that moment.
                currentTab = tab?.position ?: TAB_ALL
                fromUID = ""
                fromName = ""
                startTime = 0
                endTime = 0
                keyword = ""
                wkVBinding.inputEditText.setText("")
                Log.d("[Verify]", "tabSelected: position=${tab?.position}, clearing filters and keyword")
                updateFilterVisibility(currentTab)
                updateFilterTags()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            // Same reset as onTabSelected, so tapping the current tab clears the filters and runs
            // a fresh search (through the text watcher).
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 点击已选中的 Tab 时也触发重新搜索
                currentTab = tab?.position ?: TAB_ALL
                fromUID = ""
                fromName = ""
                startTime = 0
                endTime = 0
                keyword = ""
                wkVBinding.inputEditText.setText("")
                Log.d("[Verify]", "tabReselected: position=${tab?.position}, clearing filters and keyword")
                updateFilterVisibility(currentTab)
                updateFilterTags()
            }
        })

        // 首次加载数据
        Log.d("[Verify]", "initListener: initial load")
        // Starts the first search with an empty keyword and no filters. Its reply writes to
        // adapter, which initView assigns.
        triggerSearch()

        // Rows are handled by type: 1 opens a group chat or a user detail page depending on
        // channel_type, 2 opens the message's chat, and 3 opens the user search. Other types do
        // nothing.
        adapter.setOnItemClickListener { baseQuickAdapter, _: View?, i: Int ->
            val dataVO = baseQuickAdapter.data[i] as? DataVO ?: return@setOnItemClickListener
            if (dataVO.type == 1) {
                if (dataVO.channel != null && dataVO.channel?.channel_type == WKChannelType.GROUP) {
                    EndpointManager.getInstance().invoke(
                        "chat_show_chat_view",
                        ChatStartOptions(this, dataVO.channel?.channel_id ?: "", dataVO.channel?.channel_type ?: 0, 0L, false)
                    )
                } else {
                    // Any channel that is not a group is treated as a user, and its channel_id is
                    // passed as the uid.
                    val uid = dataVO.channel?.channel_id ?: ""
                    Log.d("[Verify]", "GlobalActivity click contact uid=$uid")
                    EndpointManager.getInstance().invoke(
                        "show_user_detail_activity",
                        UserDetailOptions(this, uid)
                    )
                }

            } else if (dataVO.type == 2) {
                // message_seq is converted through WKIM's msgManager into an order sequence for
                // ChatStartOptions, in the argument that the group branch sets to 0L. If the
                // message or channel is missing, 0 is sent.
                val messageOrderSeq = if (dataVO.message != null && dataVO.channel != null) {
                    WKIM.getInstance().msgManager
                        .getMessageOrderSeq(dataVO.message!!.message_seq, dataVO.channel!!.channel_id, dataVO.channel!!.channel_type)
                } else 0L
                EndpointManager.getInstance().invoke("chat_show_chat_view",
                    ChatStartOptions(this, dataVO.channel?.channel_id ?: "",
                        dataVO.channel?.channel_type ?: 0, messageOrderSeq, false))
            } else if (dataVO.type == 3) {
                SoftKeyboardUtils.getInstance().hideSoftKeyboard(this)
                // Reads the live input text rather than the row's stored keyword; the two normally
                // match because the text watcher updates keyword on every edit.
                val searchKey = wkVBinding.inputEditText.text.toString()
                val intent = Intent(this, SearchUserActivity::class.java)
                intent.putExtra("searchKey", searchKey)
                startActivity(intent)
            }
        }


    }


    @SuppressLint("SetTextI18n", "WrongConstant")
    override fun initView() {

        Theme.setColorFilter(this, wkVBinding.searchIcon, R.color.search_icon_color)
        ViewCompat.setTransitionName(wkVBinding.searchIcon, "searchView")
        Theme.setPressedBackground(wkVBinding.titleText)

        // 弹起输入法
        SoftKeyboardUtils.getInstance().showSoftKeyboard(this, wkVBinding.inputEditText)
        // The refresh layout is set up before the adapter is attached. Refresh off and load-more on
        // are the initial states that the tab handlers later switch with setEnableLoadMore.
        wkVBinding.refreshLayout.setEnableRefresh(false)
        // The adapter is created after the refresh layout is set up and before any search reply
        // can arrive.
        wkVBinding.refreshLayout.setEnableLoadMore(true)
        adapter = GlobalAdapter()
        initAdapter(wkVBinding.recyclerView, adapter)

        // Configure TabLayout with tabs
        wkVBinding.tabLayout.run {
            // Tabs are added in the order of TAB_ALL, TAB_CONTACTS and TAB_GROUPS, because
            // onTabSelected stores the position as currentTab.
            addTab(newTab().setText(R.string.all))
            addTab(newTab().setText(R.string.contacts))
            addTab(newTab().setText(R.string.group_chat))
        }

        // Create filter row (below TabLayout): two filter buttons 按用户▼ and 按时间▼
        val filterRowHeight = DensityUtils.dp2px(32f)
        val spacingPx = DensityUtils.dp2px(8f)
        val hPadding = DensityUtils.dp2px(12f)
        val vPadding = DensityUtils.dp2px(6f)

        // Both buttons start as GONE and are shown by updateFilterVisibility at the end of this
        // method. They are kept in fields so that updateFilterTags and updateFilterVisibility can
        // restyle them later.
        val userBtn = TextView(this).apply {
            text = "按用户 ▼"
            textSize = 13f
            setTextColor(Theme.accentColor)
            gravity = Gravity.CENTER
            setPadding(hPadding, vPadding, hPadding, vPadding)
            setBackgroundResource(R.drawable.filter_tag_normal_bg)
            setOnClickListener { onUserFilterTapped() }
            visibility = View.GONE
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                filterRowHeight
            )
        }
        userFilterBtn = userBtn

        val timeBtn = TextView(this).apply {
            text = "按时间 ▼"
            textSize = 13f
            setTextColor(Theme.accentColor)
            gravity = Gravity.CENTER
            setPadding(hPadding, vPadding, hPadding, vPadding)
            setBackgroundResource(R.drawable.filter_tag_normal_bg)
            setOnClickListener { onTimeFilterTapped() }
            visibility = View.GONE
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                filterRowHeight
            )
            // Only the second button gets a start margin, which makes the 8 dp gap between the
            // two.
            lp.marginStart = spacingPx
            layoutParams = lp
        }
        timeFilterBtn = timeBtn

        val filterRow = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(DensityUtils.dp2px(12f), DensityUtils.dp2px(8f), DensityUtils.dp2px(12f), DensityUtils.dp2px(8f))
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            addView(userBtn)
            addView(timeBtn)
        }

        // Insert filterRow below tabLayout
        val parentLayout = wkVBinding.root as? ViewGroup
        // The row is added only when the root is a ViewGroup that directly contains tabLayout, at
        // the index just after it. Otherwise the buttons exist but are never attached.
        if (parentLayout != null) {
            val tabIndex = parentLayout.indexOfChild(wkVBinding.tabLayout)
            if (tabIndex >= 0) {
                parentLayout.addView(filterRow, tabIndex + 1)
            }
        }
        // Matches the starting currentTab of TAB_ALL, so both buttons become visible.
        updateFilterVisibility(TAB_ALL)
    }


    /**
     * These values equal the tab positions added in initView.
     */
    companion object {
        const val TAB_ALL = 0
        const val TAB_CONTACTS = 1
        const val TAB_GROUPS = 2
    }

    override fun getViewBinding(): ChatListBinding2 {
        return ChatListBinding2.inflate(layoutInflater)
    }


}
