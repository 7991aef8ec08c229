/*
 * Loads one member's point records in a group once, from initData, and lists them. An anonymous
 * WKBaseModel supplies the request helper. Success replaces the adapter's list and uses the
 * section title as the empty label, while failure only shows the server message as a toast.
 */
package com.gardelia.rayway.group.points

import android.graphics.Color
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.TextRecyclerBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.TimeUtils
import com.chat.base.utils.ToastUtils
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.PointTransactionResp
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R

/**
 * One member's point records in a group (extras "groupNo", "uid", "name"), newest first.
 */
class GroupMemberPointRecordActivity : WKBaseActivity<TextRecyclerBinding>() {
    /**
     * Starts empty; the list stays empty until a load succeeds.
     */
    private val adapter = RecordAdapter(ArrayList())

    override fun getViewBinding(): TextRecyclerBinding = TextRecyclerBinding.inflate(layoutInflater)

    override fun setTitle(titleTv: TextView) {
        // A missing name leaves the title starting with a space.
        titleTv.text = "${intent.getStringExtra("name") ?: ""} ${getString(R.string.member_point_record)}"
    }

    override fun initView() {
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.recyclerView.adapter = adapter
    }

    override fun initData() {
        val groupNo = intent.getStringExtra("groupNo") ?: ""
        val uid = intent.getStringExtra("uid") ?: ""
        // Subclassed in place only to reach WKBaseModel's request; load runs right away.
        object : WKBaseModel() {
            fun load() {
                request(ServiceFactory.getInstance().create(RedPacketService::class.java).getMemberPointRecords(groupNo, uid),
                    object : HttpResponseListener<CommonResp<List<PointTransactionResp>>> {
                        override fun onSuccess(result: CommonResp<List<PointTransactionResp>>) {
                            // Null data counts as an empty list.
                            val list = result.data ?: emptyList()
                            adapter.setNewInstance(list.toMutableList())
                            // The text is cleared when there are records, so the empty label never
                            // sits above rows.
                            wkVBinding.sectionTitleText.text = if (list.isEmpty()) getString(R.string.member_point_record_empty) else ""
                        }

                        override fun onFail(code: Int, msg: String?) {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    })
            }
        }.load()
    }

    class RecordAdapter(data: MutableList<PointTransactionResp>) :
        BaseQuickAdapter<PointTransactionResp, BaseViewHolder>(R.layout.item_point_transaction, data) {
        override fun convert(holder: BaseViewHolder, item: PointTransactionResp) {
            // An empty remark falls back to the record's type.
            holder.setText(R.id.tv_title, item.remark.ifEmpty { item.type })
            holder.setText(R.id.tv_time, TimeUtils.formatServerTime(item.created_at, "yyyy-MM-dd HH:mm"))
            val amount = holder.getView<TextView>(R.id.tv_amount)
            // Zero and positive amounts get a "+", while negatives carry the format's own minus,
            // so 3.456 shows "+3.46" and -2 shows "-2.00". The decimal separator follows the
            // default locale.
            amount.text = (if (item.amount >= 0) "+" else "") + String.format("%.2f", item.amount)
            // Green for zero and gains, red for losses.
            amount.setTextColor(if (item.amount >= 0) Color.parseColor("#4CAF50") else Color.parseColor("#E53935"))
        }
    }
}
