package adapters

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.uikit.R
import com.chat.uikit.enity.AllGroupMemberEntity

/**
 * Rows of the group member picker: display name, online state or last seen, and the balance when
 * the owner is picking.
 */
class MemberSelectAdapter : BaseQuickAdapter<AllGroupMemberEntity, BaseViewHolder>(R.layout.item_member_select) {
    /**
     * Each row shows the member's display name, "在线" or the last-seen text, and the balance only
     * when showBalanceMenu is set.
     */
    override fun convert(holder: BaseViewHolder, item: AllGroupMemberEntity) {
        val member = item.channelMember
        // An empty remark falls through to name, then uid, then ""; only null skips name or uid,
        // so an empty name shows as empty.
        holder.setText(R.id.member_name_tv, member?.memberRemark?.takeIf { it.isNotEmpty() } ?: member?.memberName ?: member?.memberUID ?: "")
        holder.setText(R.id.member_online_tv, if (item.online == 1) "在线" else item.lastOfflineTime)
        // Two decimals, e.g. 12.5 shows "12.50积分"; otherwise the text is cleared so a reused row
        // keeps no old balance.
        holder.setText(R.id.member_balance_tv, if (item.showBalanceMenu) String.format("%.2f积分", item.balance) else "")
    }
}
