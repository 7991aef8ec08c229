/*
 * Turns the group-member balance response into the sorted rows the points screen shows, or reports
 * a failed load. On success it maps each balance by user id and builds one row per member already
 * held in the activity's allGroupMembers. It stores the rows in allItems, then on the UI thread
 * hands a copy to the adapter and updates the empty view. On failure it shows a toast and rechecks
 * the empty view, leaving the list as it was.
 */
package com.gardelia.rayway.group.points

import com.chat.base.net.HttpResponseListener
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.GroupMemberBalanceResp
import com.gardelia.rayway.R
import com.gardelia.rayway.group.points.GroupMemberPointsActivity.MemberPointsItem

class BalancesLoadCallback(
    private val activity: GroupMemberPointsActivity
) : HttpResponseListener<CommonResp<List<GroupMemberBalanceResp>>> {

    override fun onSuccess(result: CommonResp<List<GroupMemberBalanceResp>>?) {
        // A null result or null data gives an empty map, so every member falls back to a 0.0
        // balance; if a user_id repeats, associate keeps the later entry.
        val balanceMap = (result?.data ?: emptyList()).associate {
            it.user_id to it.balance
        }
        // Rows follow allGroupMembers, which must be set before the request, so members absent
        // from the response still appear; the name falls back from a non-empty remark to the name
        // to the uid.
        val items = activity.allGroupMembers.map { member ->
            MemberPointsItem(
                uid = member.memberUID,
                name = member.memberRemark?.takeIf { it.isNotEmpty() }
                    ?: member.memberName ?: member.memberUID,
                avatar = member.memberAvatarCacheKey,
                role = member.role,
                balance = balanceMap[member.memberUID] ?: 0.0
            )
        }
            // Owner first, then admins, then everyone else; each group by balance
            .sortedWith(compareByDescending<MemberPointsItem> {
                // Role 1 ranks 2 and role 2 ranks 1, so under descending order a role-2 member
                // with balance 1.0 comes before a role-0 member with 5.0.
                when (it.role) {
                    1 -> 2
                    2 -> 1
                    else -> 0
                }
            }.thenByDescending { it.balance })
        // Set before the UI post so a search typed afterwards filters the full list; toMutableList
        // keeps allItems apart from the adapter's list.
        activity.allItems = items
        UiThreadRunner.runOnUi(activity) {
            activity.adapter.setNewInstance(items.toMutableList())
            activity.checkEmpty()
        }
    }

    override fun onFail(code: Int, msg: String?) {
        UiThreadRunner.runOnUi(activity) {
            ToastUtils.getInstance().showToast(msg ?: activity.getString(R.string.load_failed))
            activity.checkEmpty()
        }
    }
}
