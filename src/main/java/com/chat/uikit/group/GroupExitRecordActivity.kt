/*
 * Lists the group's exit records in a recycler view. initView attaches the adapter before initData
 * fetches the records from the server. A successful answer replaces the adapter's whole list and
 * shows an empty-state line in the section title when the list is empty. A failure only shows the
 * server's message as a toast.
 */
package com.chat.uikit.group

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.TextRecyclerBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.TimeUtils
import com.chat.base.utils.ToastUtils
import com.chat.uikit.R
import com.chat.uikit.group.service.GroupService
import com.google.gson.JsonObject
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * Who left the group (extra "group_id") and when, newest first.
 */
class GroupExitRecordActivity : WKBaseActivity<TextRecyclerBinding>() {
    private val adapter = RecordAdapter(ArrayList())

    override fun getViewBinding(): TextRecyclerBinding = TextRecyclerBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        titleTv.setText(R.string.exit_record)
    }

    override fun initView() {
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        val groupNo = intent.getStringExtra("group_id") ?: ""
        // An anonymous WKBaseModel is created only to reach its request helper, and load is called
        // once right after it is built.
        object : WKBaseModel() {
            fun load() {
                request(ServiceFactory.getInstance().create(GroupService::class.java).getExitRecords(groupNo),
                    object : HttpResponseListener<List<JsonObject>> {
                        override fun onSuccess(result: List<JsonObject>) {
                            adapter.setNewInstance(result.toMutableList())
                            // A non-empty result clears the text, which hides any earlier empty
                            // notice.
                            wkVBinding.sectionTitleText.text = if (result.isEmpty()) getString(R.string.exit_record_empty) else ""
                        }

                        override fun onFail(code: Int, msg: String?) {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    })
            }
        }.load()
    }

    class RecordAdapter(data: MutableList<JsonObject>) :
        BaseQuickAdapter<JsonObject, BaseViewHolder>(R.layout.item_group_tag_member, data) {
        override fun convert(holder: BaseViewHolder, item: JsonObject) {
            // Records arrive as raw JSON and each field is read by key. A missing key becomes an
            // empty string instead of throwing, and an empty or missing name falls back to the
            // uid.
            val uid = item.get("uid")?.asString ?: ""
            holder.getView<AvatarView>(R.id.avatarView).showAvatar(uid, WKChannelType.PERSONAL)
            holder.setText(R.id.nameTv, item.get("name")?.asString?.takeIf { it.isNotEmpty() } ?: uid)
            // The layout's balance view is reused to show the exit time.
            holder.setText(R.id.balanceTv, TimeUtils.formatServerTime(item.get("created_at")?.asString ?: "", "yyyy-MM-dd HH:mm"))
        }
    }
}
