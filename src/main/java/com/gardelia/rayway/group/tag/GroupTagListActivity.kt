/*
 * Shows a group's tags with an extra row for members outside any tag, and lets the user search,
 * create, rename and delete tags or open one for editing. Data flows from loadData, which stores
 * the server's tag list and ungroup summary in two fields. refreshList or filterTags then wraps
 * them as TagItem rows for the adapter. Each create, rename or delete request reloads the whole
 * list on success instead of patching rows locally. onResume also reloads, so returning from the
 * edit screen shows fresh counts.
 */
package com.gardelia.rayway.group.tag

import android.annotation.SuppressLint
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.group.binding.GroupTagListBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.ThemeColors
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.redpacket.CommonResp
import com.gardelia.rayway.R

class GroupTagListActivity : WKBaseActivity<GroupTagListBinding>() {

    /**
     * Set from the "groupNo" extra and used in every service call and cache key; initView closes
     * the screen when the extra is missing or empty.
     */
    private lateinit var groupNo: String
    /**
     * Last full list from the server; filterTags searches this copy locally, so typing in the
     * search box sends no request.
     */
    private var allTags: List<GroupTag> = emptyList()
    /**
     * Null when the response carries no ungroup summary, in which case no ungroup row is added.
     */
    private var ungroupData: GroupTagUngroup? = null
    private val tagAdapter = GroupTagAdapter(mutableListOf())

    /**
     * Lets one adapter hold both row kinds; only Tag rows react to clicks and long presses.
     */
    sealed class TagItem {
        data class Tag(val tag: GroupTag) : TagItem()
        data class Ungroup(val ungroup: GroupTagUngroup) : TagItem()
    }

    private val service: GroupTagService = ServiceFactory.getInstance().createService(GroupTagService::class.java)

    override fun getRightBtnText(rightBtn: Button?): String = getString(R.string.group_tag_new)

    override fun getViewBinding(): GroupTagListBinding = GroupTagListBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        // Mapping a missing extra to an empty string lets the single isEmpty check cover both
        // cases.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }
        setTitle(getString(R.string.group_tag_title))

        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = tagAdapter
    }

    override fun initData() {
        super.initData()
        loadData()
    }

    /**
     * Each call sends a new request and replaces both fields before switching to the UI thread. A
     * null result or null data yields an empty list and a null ungroup, so checkEmpty then shows
     * the empty view. A failure leaves the old rows in place and shows the server message or a
     * default text.
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun loadData() {
        object : WKBaseModel() {
            fun load() {
                request(
                    service.getGroupTags(groupNo),
                    object : HttpResponseListener<CommonResp<GroupTagListResp>> {
                        override fun onSuccess(result: CommonResp<GroupTagListResp>?) {
                            val data = result?.data
                            allTags = data?.list ?: emptyList()
                            ungroupData = data?.ungroup
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) {
                                refreshList()
                                checkEmpty()
                            }
                        }
                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) { ToastUtils.getInstance().showToast(msg ?: getString(R.string.group_tag_load_fail)) }
                        }
                    })
            }
        }.load()
    }

    /**
     * Tags keep server order and the ungroup row, when present, goes last; setNewInstance replaces
     * the adapter's whole list.
     */
    private fun refreshList() {
        val items = mutableListOf<TagItem>()
        allTags.forEach { items.add(TagItem.Tag(it)) }
        ungroupData?.let { items.add(TagItem.Ungroup(it)) }
        tagAdapter.setNewInstance(items)
    }

    /**
     * A null existingTag means create, otherwise rename with the current name prefilled. The name
     * is trimmed, so input of only spaces counts as empty and just shows a toast, while the dialog
     * still closes as the positive button normally does.
     */
    private fun showTagNameDialog(existingTag: GroupTag?) {
        val input = EditText(this)
        input.setText(existingTag?.tag_name ?: "")
        input.hint = getString(R.string.group_tag_name_hint)

        val dialog = AlertDialog.Builder(this)
            .setTitle(if (existingTag == null) R.string.group_tag_new else R.string.edit_name)
            .setView(input)
            .setPositiveButton(R.string.sure) { _, _ ->
                val name = input.text.toString().trim()
                if (name.isEmpty()) {
                    ToastUtils.getInstance().showToast(getString(R.string.group_tag_name_empty))
                    return@setPositiveButton
                }
                if (existingTag == null) {
                    createTag(name)
                } else {
                    updateTag(existingTag.id, name)
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
        dialog.show()
    }

    /**
     * The returned tag is not inserted locally; success triggers a full reload so counts and the
     * ungroup row stay consistent.
     */
    private fun createTag(name: String) {
        object : WKBaseModel() {
            fun submit() {
                request(
                    service.createGroupTag(groupNo, CreateTagReq(name)),
                    object : HttpResponseListener<CommonResp<GroupTag>> {
                        override fun onSuccess(result: CommonResp<GroupTag>?) {
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) {
                                ToastUtils.getInstance().showToast(getString(R.string.group_tag_create_success))
                                loadData()
                            }
                        }
                        override fun onFail(code: Int, msg: String?) {
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) { ToastUtils.getInstance().showToast(msg ?: getString(R.string.group_tag_create_fail)) }
                        }
                    })
            }
        }.submit()
    }

    /**
     * Renaming reuses the create request body, sending only the new name for the given tag id.
     */
    private fun updateTag(tagId: String, name: String) {
        object : WKBaseModel() {
            fun submit() {
                request(
                    service.updateGroupTag(groupNo, tagId, CreateTagReq(name)),
                    object : HttpResponseListener<CommonResp<Any>> {
                        override fun onSuccess(result: CommonResp<Any>?) {
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) {
                                ToastUtils.getInstance().showToast(getString(R.string.modify_success))
                                loadData()
                            }
                        }
                        override fun onFail(code: Int, msg: String?) { UiThreadRunner.runOnUiThread(this@GroupTagListActivity) { ToastUtils.getInstance().showToast(msg ?: getString(R.string.save_failed)) } }
                    })
            }
        }.submit()
    }

    private fun confirmDeleteTag(tag: GroupTag) {
        AlertDialog.Builder(this)
            .setTitle(R.string.tip)
            .setMessage(getString(R.string.group_tag_delete_confirm, tag.tag_name))
            .setPositiveButton(R.string.delete) { _, _ -> deleteTag(tag.id) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /**
     * On success the local cache entry for this tag is removed before reloading, so no stale data
     * survives under its key.
     */
    private fun deleteTag(tagId: String) {
        object : WKBaseModel() {
            fun submit() {
                request(
                    service.deleteGroupTag(groupNo, tagId),
                    object : HttpResponseListener<CommonResp<Any>> {
                        override fun onSuccess(result: CommonResp<Any>?) {
                            UiThreadRunner.runOnUiThread(this@GroupTagListActivity) {
                                ToastUtils.getInstance().showToast(getString(R.string.group_tag_delete_success))
                                clearTagCache(groupNo, tagId)
                                loadData()
                            }
                        }
                        override fun onFail(code: Int, msg: String?) { UiThreadRunner.runOnUiThread(this@GroupTagListActivity) { ToastUtils.getInstance().showToast(msg ?: getString(R.string.group_tag_delete_fail)) } }
                    })
            }
        }.submit()
    }

    /**
     * Matches are case-insensitive substrings of tag_name, so "vip" keeps "VIP Gold" and drops
     * "Staff". The ungroup row is kept whatever the keyword is, and an empty keyword restores the
     * full list.
     */
    private fun filterTags(keyword: String) {
        if (keyword.isEmpty()) {
            refreshList()
            return
        }
        val filtered = allTags.filter { it.tag_name.contains(keyword, ignoreCase = true) }
        val items = mutableListOf<TagItem>()
        filtered.forEach { items.add(TagItem.Tag(it)) }
        ungroupData?.let { items.add(TagItem.Ungroup(it)) }
        tagAdapter.setNewInstance(items)
    }

    /**
     * The empty view appears only when there are no tags and no ungroup summary. It runs after
     * loads but not after filtering, so a search with no matches leaves the list visible, showing
     * just the ungroup row if one exists.
     */
    private fun checkEmpty() {
        if (allTags.isEmpty() && ungroupData == null) {
            wkVBinding.emptyView.visibility = View.VISIBLE
            wkVBinding.recyclerView.visibility = View.GONE
        } else {
            wkVBinding.emptyView.visibility = View.GONE
            wkVBinding.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun initListener() {
        super.initListener()

        // Filtering runs after every edit of the search text, including clearing it, which
        // restores the full list.
        wkVBinding.searchEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filterTags(s?.toString() ?: "")
            }
        })

        // Only Tag rows open the edit screen, passing the group number, tag id and current name;
        // the ungroup row ignores taps.
        tagAdapter.setOnItemClickListener { _, _, position ->
            when (val item = tagAdapter.getItem(position)) {
                is TagItem.Tag -> {
                    val intent = Intent(this, GroupTagEditActivity::class.java)
                    intent.putExtra("groupNo", groupNo)
                    intent.putExtra("tagId", item.tag.id)
                    intent.putExtra("tagName", item.tag.tag_name)
                    startActivity(intent)
                }
                else -> {}
            }
        }

        // Returning true consumes the long press for tag rows; the ungroup row returns false and
        // gets no menu.
        tagAdapter.setOnItemLongClickListener { _, _, position ->
            when (val item = tagAdapter.getItem(position)) {
                is TagItem.Tag -> {
                    showTagMenu(item.tag)
                    true
                }
                else -> false
            }
        }
    }

    /**
     * Reloads on every return to the screen, so changes made elsewhere, such as in
     * GroupTagEditActivity, appear here.
     */
    override fun onResume() {
        super.onResume()
        loadData()
    }

    override fun rightButtonClick() {
        showTagNameDialog(null)
    }

    /**
     * The `which` index follows the options array order: 0 renames and 1 asks before deleting.
     */
    private fun showTagMenu(tag: GroupTag) {
        val options = arrayOf(getString(R.string.edit_name), getString(R.string.delete))
        AlertDialog.Builder(this)
            .setItems(options) { _, which ->
                when (which) {
                    0 -> showTagNameDialog(tag)
                    1 -> confirmDeleteTag(tag)
                }
            }
            .show()
    }

    /**
     * The key joins group and tag id with a colon, e.g. group "g1" and tag "t5" give "g1:t5";
     * apply writes in the background.
     */
    private fun clearTagCache(groupNo: String, tagId: String) {
        getSharedPreferences("group_tag_cache", MODE_PRIVATE).edit()
            .remove("$groupNo:$tagId")
            .apply()
    }

    class GroupTagAdapter(data: MutableList<TagItem>) :
        BaseQuickAdapter<TagItem, BaseViewHolder>(R.layout.item_group_tag, data) {

        override fun convert(holder: BaseViewHolder, item: TagItem) {
            val nameTv = holder.getView<TextView>(R.id.nameTv)
            val balanceTv = holder.getView<TextView>(R.id.balanceTv)

            when (item) {
                is TagItem.Tag -> {
                    // Shows the name with its member count, e.g. "Gold(12)".
                    nameTv.text = item.tag.tag_name + "(" + item.tag.member_count + ")"
                    // Formats the balance to two decimals in the default locale and appends a
                    // fixed suffix, e.g. 3.5 becomes "3.50" plus the suffix.
                    balanceTv.text = String.format("%.2f", item.tag.total_balance) + "积分"
                    balanceTv.setTextColor(ThemeColors.accentColor)
                }
                is TagItem.Ungroup -> {
                    // The ungroup row takes its label from resources, since it has no tag name,
                    // and is otherwise formatted like a tag row.
                    val ungroupLabel = context.getString(R.string.group_tag_ungroup)
                    nameTv.text = ungroupLabel + "(" + item.ungroup.member_count + ")"
                    balanceTv.text = String.format("%.2f", item.ungroup.total_balance) + "积分"
                    balanceTv.setTextColor(ThemeColors.accentColor)
                }
            }
        }
    }
}
