/*
 * Searches users on the server as the field changes and lists the answers. The field starts with
 * the passed key, and a text watcher sends one request per edit. A reply only updates the list if
 * the field still holds the key it was sent for when it arrives.
 */
package com.chat.uikit.search

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView
import app.ui.binding.SearchListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.endpoint.EndpointManager
import com.chat.base.endpoint.entity.UserDetailOptions
import com.chat.uikit.R
import com.chat.uikit.enity.UserInfo
import com.chat.uikit.user.service.UserService

/**
 * Finds users through the server by a key (extra "searchKey", then whatever is typed): a uid, or
 * part of a name. Tapping one opens the user's details.
 */
class SearchUserActivity : WKBaseActivity<SearchListBinding>() {
    /**
     * Shows the name with the uid beneath it; the time view of the shared row layout is hidden.
     */
    private val adapter = object : BaseQuickAdapter<UserInfo, BaseViewHolder>(R.layout.item_global_row) {
        override fun convert(holder: BaseViewHolder, item: UserInfo) {
            holder.setText(R.id.nameTv, item.name)
            holder.setText(R.id.contentTv, item.uid)
            holder.setGone(R.id.timeTv, true)
        }
    }

    override fun getViewBinding(): SearchListBinding = SearchListBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.search_user_title)
    }

    override fun initView() {
        // Results come as one list from one request, so pull-to-refresh and load-more stay off.
        wkVBinding.refreshLayout.setEnableRefresh(false)
        wkVBinding.refreshLayout.setEnableLoadMore(false)
        initAdapter(wkVBinding.list, adapter)
        // A missing extra leaves the field empty.
        wkVBinding.searchInput.setText(intent.getStringExtra("searchKey") ?: "")
    }

    override fun initListener() {
        wkVBinding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                search(s.toString())
            }
        })
        // The uid comes from the tapped position in the adapter's current list.
        adapter.setOnItemClickListener { _, _, position ->
            EndpointManager.getInstance().invoke("show_user_detail_activity", UserDetailOptions(this, adapter.data[position].uid))
        }
        // Runs the first search for the text already in the field, which the watcher would only do
        // once the text next changes.
        search(wkVBinding.searchInput.text.toString())
    }

    private fun search(key: String) {
        UserService.getInstance().searchUser(key) { code, msg, list ->
            // A reply for a key that is no longer typed is dropped.
            if (key != wkVBinding.searchInput.text.toString()) return@searchUser
            // On failure the previous list stays on screen; the list argument is only used on code
            // 200.
            if (code != 200) showToast(msg) else adapter.setList(list)
        }
    }
}
