/*
 * Lists the blacklisted users returned by UserService and removes one when its row's button is
 * tapped. onCreate sets the layout and status-bar spacing, then initView builds the adapter over
 * the activity's own list and loadData fills it. The adapter and activity share that ArrayList, so
 * every change is made on list and followed by notifyDataSetChanged and checkEmpty. A removal
 * reaches removeFromBlacklist through the adapter's onRemove lambda, and the row is dropped
 * locally only after the server answers with code 200.
 */
package com.gardelia.rayway.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.net.ResultCallback
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.user.service.UserInfo
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import app.ui.statusbar.SystemBarUtils

/**
 * 黑名单管理 Activity
 * 列表展示已屏蔽用户，可移出黑名单
 */
class BlacklistActivity : SwipeBackActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTv: TextView

    /**
     * Backing list handed to the adapter by reference; clearing, filling or removing here is
     * exactly what the RecyclerView renders after a notify.
     */
    private val list = ArrayList<UserInfo>()
    private lateinit var adapter: BlacklistAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_blacklist)
        SystemBarUtils.setDarkStatusBar(window)
        val statusHeight = SystemBarUtils.getStatusBarHeight(this)
        // If the layout has a placeholder view, it is given the status bar's height; without one
        // the block is skipped.
        findViewById<View>(R.id.statusBarPlaceholder)?.let { v ->
            val lp = v.layoutParams
            lp.height = statusHeight
            v.layoutParams = lp
        }
        // initView must run before loadData, since the callback uses adapter, recyclerView and
        // emptyTv, which are lateinit and set there.
        initView()
        loadData()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleTv).setText(getString(R.string.blacklist))

        recyclerView = findViewById(R.id.recyclerView)
        emptyTv = findViewById(R.id.emptyTv)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.itemAnimator = null
        adapter = BlacklistAdapter(list) { user -> removeFromBlacklist(user) }
        recyclerView.adapter = adapter
    }

    private fun loadData() {
        UserService.getInstance().getBlacklist(object : UserService.UserListCallback {
            override fun onResult(code: Int, msg: String?, users: MutableList<UserInfo>?) {
                UiThreadRunner.runOnUiThreadIfAlive(this@BlacklistActivity) {
                    // Success is code 200, compared after both sides are narrowed to Short.
                    if (code.toShort() == 200.toShort()) {
                        list.clear()
                        // The list is cleared first, so a null or empty reply shows the empty text
                        // instead of stale rows.
                        if (!users.isNullOrEmpty()) list.addAll(users)
                        adapter.notifyDataSetChanged()
                        checkEmpty()
                    } else {
                        ToastUtils.getInstance().showToast(msg ?: getString(R.string.load_fail))
                    }
                }
            }
        })
    }

    private fun removeFromBlacklist(user: UserInfo) {
        // The request is keyed by uid only; the UserInfo object itself is kept for the local
        // removal below.
        UserService.getInstance().removeBlacklist(user.uid, object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnUiThreadIfAlive(this@BlacklistActivity) {
                    if (code.toShort() == 200.toShort()) {
                        ToastUtils.getInstance().showToast(getString(R.string.remove_blacklist_success))
                        // Local removal happens only after success, so a failed request leaves the
                        // row in place.
                        list.remove(user)
                        adapter.notifyDataSetChanged()
                        checkEmpty()
                    } else {
                        ToastUtils.getInstance().showToast(msg ?: getString(R.string.remove_blacklist_fail))
                    }
                }
            }
        })
    }

    private fun checkEmpty() {
        if (list.isEmpty()) {
            emptyTv.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyTv.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    inner class BlacklistAdapter(
        private val items: List<UserInfo>,
        private val onRemove: (UserInfo) -> Unit
    ) : RecyclerView.Adapter<BlacklistAdapter.BlacklistViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BlacklistViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_blacklist, parent, false)
            )

        override fun onBindViewHolder(holder: BlacklistViewHolder, position: Int) {
            val user = items[position]
            holder.avatarView.apply {
                setSize(45f)
                showAvatar(user.uid, 1, "")
            }
            holder.nameTv.text = if (!user.alias.isNullOrEmpty()) user.alias else user.uid
            // The listener is set on every bind, so a recycled holder always removes the user now
            // shown in it rather than an earlier one.
            holder.removeBtn.setOnClickListener { onRemove(user) }
        }

        override fun getItemCount() = items.size

        inner class BlacklistViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val avatarView: AvatarView = itemView.findViewById(R.id.avatarView)
            val nameTv: TextView = itemView.findViewById(R.id.nameTv)
            val removeBtn: TextView = itemView.findViewById(R.id.removeBtn)
        }
    }
}
