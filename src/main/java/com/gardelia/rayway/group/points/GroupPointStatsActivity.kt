/*
 * Shows a group's point balances split into owner, admin, member, unclaimed, in-transit and total.
 * Setup reads the group number from the intent and checks the current user's membership in that
 * group. Unless the user's role is nonzero, it hides the total and the other text beside it.
 * Loading sends one request through the red-packet service, then writes the formatted balances or
 * a failure toast on the UI thread.
 */
package com.gardelia.rayway.group.points

import app.group.binding.GroupPointStatsBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupPointStatsResp
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * 群积分统计
 */
class GroupPointStatsActivity : WKBaseActivity<GroupPointStatsBinding>() {

    private val service: RedPacketService =
        ServiceFactory.getInstance().createService(RedPacketService::class.java)

    /**
     * Reading this before initView assigns it throws, because it is lateinit; a missing "groupNo"
     * extra becomes an empty string and is still used for the lookup and the request.
     */
    private lateinit var groupNo: String

    override fun initView() {
        super.initView()
        groupNo = intent.getStringExtra("groupNo") ?: ""
        setTitle("群积分统计")
        // 角色不为 0 的成员可以看到积分总额
        val member = WKIM.getInstance().getChannelMembersManager()
            .getMember(groupNo, WKChannelType.GROUP, ConfigHolder.getInstance().getUid())
        // A null member (no local record for this user in the group) counts the same as role 0, so
        // the total stays hidden in both cases.
        val canViewTotal = member != null && member.role != 0
        if (!canViewTotal) {
            // 隐藏积分总额
            wkVBinding.totalBalanceTv.visibility = android.view.View.GONE
            // 同时隐藏同一父布局中的其他文字
            val parent = wkVBinding.totalBalanceTv.parent as? android.view.ViewGroup
            parent?.let {
                for (i in 0 until it.childCount) {
                    val child = it.getChildAt(i)
                    if (child is android.widget.TextView && child != wkVBinding.totalBalanceTv) {
                        child.visibility = android.view.View.GONE
                    }
                }
            }
        }
    }

    override fun getViewBinding(): GroupPointStatsBinding =
        GroupPointStatsBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        loadStats()
    }

    private fun loadStats() {
        val model = object : com.chat.base.base.WKBaseModel() {
            fun load() {
                request(service.getGroupPointStats(groupNo), object :
                    com.chat.base.net.HttpResponseListener<CommonResp<GroupPointStatsResp>> {
                    override fun onSuccess(result: CommonResp<GroupPointStatsResp>?) {
                        // When the result or its data is null, the views keep their current text
                        // and no error is shown.
                        val d = result?.data
                        UiThreadRunner.runOnUiThread(this@GroupPointStatsActivity) {
                            if (d != null) {
                                // String.format uses the default locale with two decimals, so 12.5
                                // becomes "12.50积分", or "12,50积分" in a locale with a comma
                                // separator.
                                wkVBinding.ownerBalanceTv.text = String.format("%.2f积分", d.owner_balance)
                                wkVBinding.adminBalanceTv.text = String.format("%.2f积分", d.admin_balance)
                                wkVBinding.memberBalanceTv.text = String.format("%.2f积分", d.member_balance)
                                wkVBinding.unclaimedBalanceTv.text = String.format("%.2f积分", d.unclaimed_balance)
                                wkVBinding.inTransitBalanceTv.text = String.format("%.2f积分", d.in_transit_balance)
                                wkVBinding.totalBalanceTv.text = String.format("%.2f积分", d.total_balance)
                            }
                        }
                    }

                    override fun onFail(code: Int, msg: String?) {
                        UiThreadRunner.runOnUiThread(this@GroupPointStatsActivity) {
                            com.chat.base.utils.ToastUtils.getInstance().showToast(
                                msg ?: getString(R.string.load_failed)
                            )
                        }
                    }
                })
            }
        }
        model.load()
    }
}
