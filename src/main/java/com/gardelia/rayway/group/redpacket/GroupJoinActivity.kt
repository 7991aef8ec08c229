/*
 * Lets a user pick a paid authorization plan for a group, create an order for it and pay in an
 * in-app web page, and shows the group's current authorization when a group number is passed in.
 * initView reads the group number from the intent, and initData then starts two independent
 * requests: the plan list and, for an existing group, that group's authorization record. Either
 * response can come first, so both callbacks store their data on the activity; the status card is
 * drawn when the record arrives and redrawn once plans arrive so the plan name can be found.
 * Confirming sends the selected plan's code as an order, and the returned payment URL is loaded in
 * a full-screen WebView laid over the content view and torn down in onDestroy. Each request goes
 * through a small WKBaseModel subclass whose listener posts UI work through UiThreadRunner only
 * while the activity is alive.
 */
package com.gardelia.rayway.group.redpacket

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.group.binding.GroupAuthPurchaseBinding
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.HttpResponseListener
import com.chat.base.net.ServiceFactory
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.uikit.redpacket.AuthPlanResp
import com.chat.uikit.redpacket.AuthPlansResp
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.CreateAuthOrderReq
import com.chat.uikit.redpacket.CreateAuthOrderResp
import com.chat.uikit.redpacket.GroupAuthResp
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R

class GroupJoinActivity : WKBaseActivity<GroupAuthPurchaseBinding>() {

    /**
     * Assigned in initView from the intent extra, or empty when it is absent; it must be assigned
     * before initData reads it, or the lateinit access throws. Empty means a new purchase, and
     * non-empty means a renewal.
     */
    private lateinit var groupNo: String
    /**
     * Replaced as a whole by AuthPlansCallback; it stays empty until the plan list arrives.
     */
    private var plans: List<AuthPlanResp> = emptyList()
    /**
     * Kept so the status card can be redrawn after the plan list arrives and plan names can be
     * resolved.
     */
    private var authResp: GroupAuthResp? = null
    /**
     * Null until plans load, so submitOrder refuses to place an order before then.
     */
    private var selectedPlan: AuthPlanResp? = null
    private var adapter: AuthPlanAdapter? = null
    /**
     * Held so onDestroy can detach and destroy the pay page.
     */
    private var payWebView: WebView? = null

    override fun getViewBinding(): GroupAuthPurchaseBinding = GroupAuthPurchaseBinding.inflate(layoutInflater)

    override fun initData() {
        super.initData()
        loadPlans()
        // Only an existing group has an authorization record to fetch.
        if (groupNo.isNotEmpty()) {
            loadGroupAuth()
        }
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.confirmPayBtn.setOnClickListener { submitOrder() }
    }

    override fun initView() {
        super.initView()
        groupNo = intent.getStringExtra("groupNo") ?: ""
        setTitle(if (TextUtils.isEmpty(groupNo)) getString(R.string.buy_group_auth) else getString(R.string.buy_renew_auth))
        if (TextUtils.isEmpty(groupNo)) {
            wkVBinding.authStatusCard.visibility = android.view.View.GONE
        }
    }

    override fun onDestroy() {
        payWebView?.let {
            // showPayWebView attached the view to the content root, so it is detached from there
            // before being destroyed.
            val parent = findViewById<ViewGroup>(android.R.id.content)
            parent.removeView(it)
            it.destroy()
            payWebView = null
        }
        super.onDestroy()
    }

    private fun loadGroupAuth() {
        val service = ServiceFactory.getInstance().getService(RedPacketService::class.java)
        GroupAuthLoader(service, this).load()
    }

    private fun loadPlans() {
        val service = ServiceFactory.getInstance().getService(RedPacketService::class.java)
        AuthPlansLoader(service, this).load()
    }

    private fun submitOrder() {
        val plan = selectedPlan
        if (plan == null) {
            ToastUtils.getInstance().showToast("请选择套餐")
            return
        }
        // The button stays disabled until AuthOrderCallback re-enables it on success or failure,
        // which blocks duplicate orders while the request is in flight.
        wkVBinding.confirmPayBtn.isEnabled = false
        wkVBinding.confirmPayBtn.text = getString(R.string.processing)

        val service = ServiceFactory.getInstance().getService(RedPacketService::class.java)
        // groupNo may be empty here when buying for a new group; only the plan code comes from the
        // user's choice.
        val req = CreateAuthOrderReq(
            groupNo,
            plan.plan_code,
            "h5",
            ""
        )
        AuthOrderCreator(service, req, this).create()
    }

    private fun showPayWebView(payUrl: String) {
        // Matches the parent in both directions and is added last to the content root, so it
        // covers the whole screen; JavaScript is enabled for the payment page.
        payWebView = WebView(this).apply {
            layoutParams = android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
            )
            settings.javaScriptEnabled = true
            webViewClient = PayWebViewClient()
        }
        val parent = findViewById<ViewGroup>(android.R.id.content)
        parent.addView(payWebView)
        payWebView?.loadUrl(payUrl)
    }

    class GroupAuthLoader(
        private val service: RedPacketService,
        private val activity: GroupJoinActivity
    ) : WKBaseModel() {
        fun load() {
            // activity.groupNo is read when load runs, not when the loader is built.
            request(
                service.getGroupAuth(activity.groupNo),
                GroupAuthCallback(activity)
            )
        }
    }

    class GroupAuthCallback(
        private val activity: GroupJoinActivity
    ) : HttpResponseListener<CommonResp<GroupAuthResp>?> {
        override fun onSuccess(result: CommonResp<GroupAuthResp>?) {
            // A null response or missing data is ignored, leaving the status card as initView set
            // it.
            val data = result?.data ?: return
            activity.authResp = data
            // The record is stored before the UI post, so AuthPlansCallback can redraw it even if
            // the activity's UI update is skipped.
            UiThreadRunner.runOnUiThreadIfAlive(activity) {
                activity.showAuthStatus(data)
            }
        }

        override fun onFail(code: Int, msg: String?) {
        }
    }

    private fun showAuthStatus(auth: GroupAuthResp) {
        // Only the value 1 shows the card; any other value leaves the card as it was.
        if (auth.authorized == 1) {
            wkVBinding.authStatusCard.visibility = android.view.View.VISIBLE
            // quota_tier is one above the index used in the plan code
            val planName = plans.find { it.plan_code == "tier_${auth.quota_tier - 1}" }?.plan_name ?: "当前套餐"
            wkVBinding.authPlanNameTv.text = planName
            val validUntil = auth.valid_until ?: ""
            wkVBinding.authExpireTv.text = if (validUntil.isNotEmpty()) "有效期至：$validUntil" else "有效期至：--"

            if (validUntil.isNotEmpty()) {
                try {
                    // The date must match this pattern exactly; a parse exception is swallowed and
                    // leaves the remaining-days text unchanged.
                    val format = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                    val date = format.parse(validUntil)
                    if (date != null) {
                        val now = System.currentTimeMillis()
                        val diff = date.time - now
                        // Integer division truncates toward zero: 36 hours left gives 1 day, 20
                        // hours left gives 0 ("expires today"), and 30 hours past gives -1, shown
                        // as expired 1 day. Even 20 hours past gives 0, so it still reads "expires
                        // today".
                        val days = diff / (1000 * 60 * 60 * 24)
                        wkVBinding.daysRemainTv.text = when {
                            days > 0 -> "剩余 $days 天"
                            days == 0L -> "今天到期"
                            else -> "已过期 ${-days} 天"
                        }
                    }
                } catch (_: Exception) {
                }
            } else {
                wkVBinding.daysRemainTv.text = ""
            }
        }
    }

    class AuthPlansLoader(
        private val service: RedPacketService,
        private val activity: GroupJoinActivity
    ) : WKBaseModel() {
        fun load() {
            request(
                service.getAuthPlans(),
                AuthPlansCallback(activity)
            )
        }
    }

    class AuthPlansCallback(
        private val activity: GroupJoinActivity
    ) : HttpResponseListener<AuthPlansResp?> {
        override fun onSuccess(result: AuthPlansResp?) {
            // A null result or a null list both become an empty list.
            val plans = result?.list ?: emptyList()
            activity.plans = plans
            UiThreadRunner.runOnUiThreadIfAlive(activity) {
                if (plans.isNotEmpty()) {
                    // The first plan is preselected, so confirming works without tapping a row.
                    activity.selectedPlan = plans[0]
                    activity.setupRecyclerView()
                    // Redraws the status with plan names now available, in case the authorization
                    // record arrived first.
                    activity.authResp?.let { activity.showAuthStatus(it) }
                } else {
                    ToastUtils.getInstance().showToast("暂无可用套餐")
                }
            }
        }

        override fun onFail(code: Int, msg: String?) {
            UiThreadRunner.runOnUiThreadIfAlive(activity) {
                ToastUtils.getInstance().showToast(msg ?: "加载套餐失败")
            }
        }
    }

    class AuthOrderCreator(
        private val service: RedPacketService,
        private val req: CreateAuthOrderReq,
        private val activity: GroupJoinActivity
    ) : WKBaseModel() {
        fun create() {
            request(
                service.createAuthOrder(req),
                AuthOrderCallback(activity)
            )
        }
    }

    class AuthOrderCallback(
        private val activity: GroupJoinActivity
    ) : HttpResponseListener<CreateAuthOrderResp?> {
        override fun onSuccess(result: CreateAuthOrderResp?) {
            UiThreadRunner.runOnUiThreadIfAlive(activity) {
                activity.wkVBinding.confirmPayBtn.isEnabled = true
                activity.wkVBinding.confirmPayBtn.text = activity.getString(R.string.confirm_pay)
                // pay_url wins, and h5_url is used only when pay_url is null.
                val payUrl = result?.pay_url ?: result?.h5_url ?: ""
                if (payUrl.isNotEmpty()) {
                    activity.showPayWebView(payUrl)
                } else {
                    ToastUtils.getInstance().showToast("获取支付链接失败")
                }
            }
        }

        override fun onFail(code: Int, msg: String?) {
            UiThreadRunner.runOnUiThreadIfAlive(activity) {
                activity.wkVBinding.confirmPayBtn.isEnabled = true
                activity.wkVBinding.confirmPayBtn.text = activity.getString(R.string.confirm_pay)
                ToastUtils.getInstance().showToast(msg ?: "创建订单失败")
            }
        }
    }

    class PayWebViewClient : WebViewClient() {
        /**
         * Returning false lets the WebView follow every navigation inside itself instead of
         * handing it to another app.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: android.webkit.WebResourceRequest?): Boolean {
            return false
        }
    }

    private fun setupRecyclerView() {
        // The adapter keeps its own selected plan for drawing the radio buttons; this lambda
        // mirrors the choice into the activity's selectedPlan, which is the one submitOrder reads.
        adapter = AuthPlanAdapter(plans, selectedPlan) { plan ->
            selectedPlan = plan
            adapter?.notifyDataSetChanged()
        }
        wkVBinding.plansRecyclerView.apply {
            layoutManager = LinearLayoutManager(this@GroupJoinActivity)
            adapter = this@GroupJoinActivity.adapter
        }
    }

    /**
     * Renders the plan list with a single checked row; selection lives in the adapter's
     * selectedPlan and is reported outward through onSelect.
     */
    class AuthPlanAdapter(
        private val items: List<AuthPlanResp>,
        private var selectedPlan: AuthPlanResp?,
        private val onSelect: (AuthPlanResp) -> Unit
    ) : RecyclerView.Adapter<AuthPlanAdapter.PlanViewHolder>() {

        class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val radioButton: RadioButton = itemView.findViewById(R.id.planRadio)
            val nameTv: TextView = itemView.findViewById(R.id.planNameTv)
            val durationTv: TextView = itemView.findViewById(R.id.planDurationTv)
            val creditsTv: TextView = itemView.findViewById(R.id.planCreditsTv)
            val membersTv: TextView = itemView.findViewById(R.id.planMembersTv)
            val priceTv: TextView = itemView.findViewById(R.id.planPriceTv)
            val originalPriceTv: TextView = itemView.findViewById(R.id.planOriginalPriceTv)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_auth_plan, parent, false)
            return PlanViewHolder(view)
        }

        override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
            val item = items[position]
            holder.nameTv.text = item.plan_name
            holder.durationTv.text = "${item.duration_days} 天"
            // Prices are in hundredths of a yuan: price_fen 1990 displays as ¥19.90. String.format
            // uses the default locale.
            holder.priceTv.text = "¥${String.format("%.2f", item.price_fen / 100.0)}"
            holder.creditsTv.text = "积分：${item.credits_per_month}/月"
            holder.membersTv.text = "成员上限：${item.max_members}人"

            // The original price is shown only when it is positive and higher than the selling
            // price; otherwise it is hidden so a recycled row does not keep a stale value.
            if (item.original_price_fen > 0 && item.original_price_fen > item.price_fen) {
                holder.originalPriceTv.visibility = android.view.View.VISIBLE
                holder.originalPriceTv.text = "¥${String.format("%.2f", item.original_price_fen / 100.0)}"
            } else {
                holder.originalPriceTv.visibility = android.view.View.GONE
            }

            // Rows are matched by plan_code rather than object identity, so the check survives
            // plan objects that are equal by code.
            holder.radioButton.isChecked = selectedPlan?.plan_code == item.plan_code

            // The listener is set again on each bind so it captures this row's item. Rebinding
            // every row afterwards unchecks the previously selected one.
            holder.itemView.setOnClickListener {
                selectedPlan = item
                onSelect.invoke(item)
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
