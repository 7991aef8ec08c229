/*
 * Manages a group's list of allowed inviters against a REST endpoint under
 * groups/{groupNo}/allowed_inviters. The list is fetched with GET, extended with a JSON POST of
 * uids picked in ChooseContactsActivity, and shrunk with one DELETE per uid. Every request runs
 * through OkHttp's asynchronous enqueue, and each callback posts its list, adapter and toast
 * changes back to the UI thread. The inviters list is shared: the adapter is built over it,
 * reloads replace its contents, and removals take single entries out of it. After any change the
 * code notifies the adapter and toggles the empty view.
 */
package com.gardelia.rayway.group

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.ConfigHolder
import com.chat.base.net.NetClient
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.contacts.ChooseContactsActivity
import com.gardelia.rayway.R
import com.lorvevan.wukongim.entity.WKChannel
import app.group.binding.AllowedInviterBinding
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException

class AllowedInviterActivity : WKBaseActivity<AllowedInviterBinding>() {

    /**
     * Read from the intent in initView before any request is built, because every URL here
     * interpolates it.
     */
    private lateinit var groupNo: String
    private val httpClient: OkHttpClient = NetClient.getInstance().okHttpClient
    private val inviters = mutableListOf<InviterItem>()
    private lateinit var adapter: InviterAdapter

    override fun getViewBinding(): AllowedInviterBinding = AllowedInviterBinding.inflate(layoutInflater)

    override fun initView() {
        groupNo = intent.getStringExtra("groupNo") ?: ""
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is constructed over the inviters list itself; code below changes inviters
        // and then notifies the adapter, rather than handing it a new list.
        adapter = InviterAdapter(inviters)
        wkVBinding.recyclerView.adapter = adapter
        adapter.addChildClickViewIds(R.id.deleteBtn)
        adapter.setOnItemChildClickListener { _, view, position -> onDeleteClick(view, position) }
    }

    override fun initData() {
        loadInviters()
    }

    override fun getRightBtnText(titleRightBtn: Button) = "添加"

    /**
     * Current inviters are passed as unSelectUids so the picker can exclude them. For example,
     * uids a and b give "a,b". With no inviters the extra is left out rather than sent empty.
     */
    override fun rightButtonClick() {
        val intent = Intent(this, ChooseContactsActivity::class.java)
        intent.putExtra("type", 2)
        intent.putExtra("groupId", groupNo)
        intent.putExtra("unVisibleUIDs", ConfigHolder.getInstance().unVisibleUids ?: "")
        val unselect = inviters.joinToString(",") { it.uid }
        if (unselect.isNotEmpty()) {
            intent.putExtra("unSelectUids", unselect)
        }
        // Request code 1001 ties this launch to the check in onActivityResult; results with any
        // other code are ignored there.
        startActivityForResult(intent, 1001)
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = "特邀邀请人"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // Each picked channel's channelID is used as a user uid. A null or empty list sends no
            // request.
            val channels: ArrayList<WKChannel>? = data.getParcelableArrayListExtra("list")
            if (!channels.isNullOrEmpty()) {
                val uids = channels.map { it.channelID }
                addInviters(uids)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        loadInviters()
    }

    private fun loadInviters() {
        val request = Request.Builder()
            .url(buildUrl("groups/$groupNo/allowed_inviters"))
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                Log.e("AllowedInviter", "load failed", e)
                UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                    ToastUtils.getInstance().show("加载失败")
                }
            }

            // Runs on an OkHttp worker thread; initData and onResume both load, and each reply
            // replaces the list and notifies the adapter on the UI thread.
            override fun onResponse(call: Call, response: Response) {
                // A non-2xx reply closes the response and leaves the list and adapter untouched;
                // only a toast is shown.
                if (!response.isSuccessful) {
                    Log.e("AllowedInviter", "load failed: ${response.code}")
                    response.close()
                    UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                        ToastUtils.getInstance().show("加载失败")
                    }
                    return
                }
                // Stays null unless the whole body parses, which is the signal the UI block uses
                // to decide whether to replace the list.
                var loaded: List<InviterItem>? = null
                try {
                    // A missing body becomes "{}", which has no "data" array. It parses to zero
                    // items, so the list is cleared and the empty view shows.
                    val body = response.body?.string() ?: "{}"
                    android.util.Log.d("AllowedInviter", "load response: $body")
                    // The server may answer with a bare array or an object holding "data"
                    val arr = if (body.trim().startsWith("[")) JSONArray(body) else JSONObject(body).optJSONArray("data") ?: JSONArray()
                    // Replaced only after parsing succeeds, so a parse error keeps the previous
                    // entries on screen.
                    val items = mutableListOf<InviterItem>()
                    for (i in 0 until arr.length()) {
                        val o = arr.getJSONObject(i)
                        // optString yields "" for absent keys, so an entry such as {"uid":"u1"}
                        // becomes an item with an empty name and avatar instead of failing.
                        items.add(InviterItem(o.optString("uid"), o.optString("name"), o.optString("avatar")))
                    }
                    loaded = items
                    android.util.Log.d("AllowedInviter", "loaded ${items.size} inviters")
                } catch (e: Exception) {
                    Log.e("AllowedInviter", "parse error", e)
                }
                // Runs even after a parse error, refreshing the view from whatever the list holds.
                val result = loaded
                UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                    if (result != null) {
                        inviters.clear()
                        inviters.addAll(result)
                    }
                    adapter.notifyDataSetChanged()
                    wkVBinding.emptyView.visibility = if (inviters.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        })
    }

    /**
     * The body is {"uids":[...]} in the order the picker returned them.
     */
    private fun addInviters(uids: List<String>) {
        val obj = JSONObject()
        val arr = JSONArray()
        uids.forEach { arr.put(it) }
        obj.put("uids", arr)
        val request = Request.Builder()
            .url(buildUrl("groups/$groupNo/allowed_inviters"))
            .post(obj.toString().toRequestBody("application/json".toMediaType()))
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                    ToastUtils.getInstance().show("添加失败")
                }
            }
            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    try {
                        val body = response.body?.string() ?: "{}"
                        // A missing "added" key reads as -1 and is handled like success. Only an
                        // explicit 0 shows the "nothing to add" toast and skips the reload.
                        val added = JSONObject(body).optInt("added", -1)
                        if (added == 0) {
                            UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                                ToastUtils.getInstance().show("没有可添加的成员")
                            }
                            return
                        }
                    } catch (_: Exception) {}
                    UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                        ToastUtils.getInstance().show("添加成功")
                        // The list is reloaded from the server instead of appending the picked
                        // uids locally, so names and avatars come from the GET response.
                        loadInviters()
                    }
                } else {
                    UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                        ToastUtils.getInstance().show("添加失败")
                    }
                }
            }
        })
    }

    /**
     * The row is removed by its uid once the response arrives, so a reload or change of the list
     * in between does not remove a different row.
     */
    private fun removeInviter(uid: String) {
        // The uid is appended as the last path segment of the DELETE URL.
        val request = Request.Builder()
            .url(buildUrl("groups/$groupNo/allowed_inviters/$uid"))
            .delete()
            .build()
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                    ToastUtils.getInstance().show("移除失败")
                }
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                        val index = inviters.indexOfFirst { it.uid == uid }
                        if (index >= 0) {
                            inviters.removeAt(index)
                            adapter.notifyItemRemoved(index)
                        }
                        // Recomputed even when the uid was already gone, so the empty view always
                        // matches the list after a removal.
                        wkVBinding.emptyView.visibility = if (inviters.isEmpty()) View.VISIBLE else View.GONE
                        ToastUtils.getInstance().show("移除成功")
                    }
                } else {
                    UiThreadRunner.runOnUi(this@AllowedInviterActivity) {
                        ToastUtils.getInstance().show("移除失败")
                    }
                }
            }
        })
    }

    /**
     * Plain concatenation with no separator added, so apiUrl must end where a relative path such
     * as "groups/..." can follow directly, for example with a trailing slash.
     */
    private fun buildUrl(path: String): String {
        return com.chat.base.config.AppConfig.apiUrl + path
    }

    private fun onDeleteClick(view: View, position: Int) {
        if (view.id == R.id.deleteBtn) {
            // The uid is read at click time from the shared list. The position comes from the
            // adapter, which is backed by that same list.
            removeInviter(inviters[position].uid)
        }
    }

    class InviterAdapter(data: MutableList<InviterItem>) : BaseQuickAdapter<InviterItem, BaseViewHolder>(
        R.layout.item_allowed_inviter, data
    ) {
        override fun convert(holder: BaseViewHolder, item: InviterItem) {
            // The avatar is requested by uid; the item's avatar field is not passed here.
            holder.getView<AvatarView>(R.id.avatarView).showAvatar(item.uid, 1)
            holder.setText(R.id.nameTv, item.name)
            holder.getView<TextView>(R.id.deleteBtn).tag = item.uid
        }
    }

    /**
     * name and avatar come straight from the server JSON; uid is the key used to match rows on
     * removal.
     */
    data class InviterItem(val uid: String, var name: String, var avatar: String)
}
