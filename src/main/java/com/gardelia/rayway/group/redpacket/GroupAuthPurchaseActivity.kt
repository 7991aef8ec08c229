/*
 * Shows a list of group authorization plans, lets the user pick one and pay for it, and shows the
 * group's current authorization when the screen was opened with a group number. The plans request
 * always runs, and the status request runs only for a non-empty group number. The two are issued
 * together with no set order, so whichever finishes later ends up calling bindAuthResp. A
 * confirmed plan is sent as an order request, and the returned payment URL is loaded in a
 * full-screen WebView laid over the content view. onDestroy detaches and destroys that WebView.
 */
package com.gardelia.rayway.group.redpacket

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chat.base.base.WKBaseActivity
import com.chat.base.base.WKBaseModel
import com.chat.base.net.ApiManager
import com.chat.base.net.HttpCallback
import com.chat.base.utils.ThreadUtils
import com.chat.base.utils.ToastUtils
import com.chat.uikit.redpacket.AuthPlanResp
import com.chat.uikit.redpacket.AuthPlansResp
import com.chat.uikit.redpacket.CommonResp
import com.chat.uikit.redpacket.CreateAuthOrderReq
import com.chat.uikit.redpacket.CreateAuthOrderResp
import com.chat.uikit.redpacket.GroupAuthResp
import com.chat.uikit.redpacket.RedPacketService
import com.gardelia.rayway.R
import app.group.binding.GroupAuthPurchaseBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 群授权购买页
 * - 套餐列表由服务端下发，每个展示：时长、价格、原价、积分、成员上限
 * - 已授权时顶部展示当前授权状态（套餐名 / 有效期 / 剩余天数）
 * - 用户选择套餐后点「确认支付」→ 创建订单 → 获取支付链接 → WebView 打开支付页
 */
class GroupAuthPurchaseActivity : WKBaseActivity<GroupAuthPurchaseBinding>() {

    /**
     * An empty value selects the purchase title and skips the status request, but it is still sent
     * unchanged in the order request.
     */
    private lateinit var groupNo: String
    /**
     * Replaced by PlansCallback; bindAuthResp searches it to turn the quota tier into a plan name.
     */
    private var plans: List<AuthPlanResp> = emptyList()
    /**
     * Set to the first plan when plans load and changed by row taps; createOrder refuses to run
     * while it is null.
     */
    private var selectedPlan: AuthPlanResp? = null
    /**
     * Cached so PlansCallback can re-bind the status card once plans arrive after the status.
     */
    private var authResp: GroupAuthResp? = null
    /**
     * Stays null until a non-empty plan list arrives.
     */
    private var planAdapter: PlanAdapter? = null
    /**
     * Kept so onDestroy can remove the WebView from the content view and destroy it.
     */
    private var payWebView: WebView? = null

    override fun getViewBinding(): GroupAuthPurchaseBinding =
        GroupAuthPurchaseBinding.inflate(layoutInflater)

    override fun initView() {
        super.initView()
        // A missing extra becomes "", which the rest of the class treats as a first purchase.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        title = if (TextUtils.isEmpty(groupNo)) getString(R.string.buy_group_auth) else getString(R.string.buy_renew_auth)
        if (groupNo.isEmpty()) {
            // The card stays hidden because bindAuthResp is only reached through the status
            // request, which is skipped here.
            wkVBinding.authStatusCard.visibility = View.GONE
        }
    }

    override fun initData() {
        super.initData()
        loadPlans()
        if (groupNo.isNotEmpty()) {
            loadAuthStatus()
        }
    }

    override fun initListener() {
        super.initListener()
        wkVBinding.confirmPayBtn.setOnClickListener { createOrder() }
    }

    // region 数据加载
    private fun loadAuthStatus() {
        val service = ApiManager.getInstance().create(RedPacketService::class.java)
        AuthStatusLoader(service, this).load()
    }

    private fun loadPlans() {
        val service = ApiManager.getInstance().create(RedPacketService::class.java)
        PlansLoader(service, this).load()
    }

    private fun createOrder() {
        val plan = selectedPlan
        if (plan == null) {
            ToastUtils.getInstance().show("请选择套餐")
            return
        }
        // The button stays disabled while the request is pending, and both OrderCallback paths
        // re-enable it and restore its text.
        wkVBinding.confirmPayBtn.isEnabled = false
        wkVBinding.confirmPayBtn.text = getString(R.string.processing)
        val service = ApiManager.getInstance().create(RedPacketService::class.java)
        val req = CreateAuthOrderReq(groupNo, plan.plan_code, "h5", "")
        OrderCreator(service, req, this).create()
    }

    private fun openPayPage(url: String) {
        // Built in code and added on top of android.R.id.content, so it covers the whole screen
        // rather than opening a new page.
        val webView = WebView(this)
        payWebView = webView
        webView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        webView.settings.javaScriptEnabled = true
        // Keeps link navigation inside this WebView.
        webView.webViewClient = PayWebViewClient()
        val container = findViewById<ViewGroup>(android.R.id.content)
        container.addView(webView)
        webView.loadUrl(url)
    }
    // endregion

    // region UI 绑定
    private fun onPlanSelected(plan: AuthPlanResp) {
        selectedPlan = plan
        // Redraws every row so the radio button of the previously chosen plan is cleared.
        planAdapter?.notifyDataSetChanged()
    }

    private fun bindAuthResp(auth: GroupAuthResp) {
        // Any value other than 1 leaves the card as it was, hidden or shown by the layout.
        if (auth.authorized == 1) {
            wkVBinding.authStatusCard.visibility = View.VISIBLE
            // 当前授权档位对应的套餐编码为 tier_(quota_tier - 1)
            val matched = plans.firstOrNull { it.plan_code == "tier_${auth.quota_tier - 1}" }
            wkVBinding.authPlanNameTv.text = matched?.plan_name ?: "当前套餐"
            val validUntil = auth.valid_until ?: ""
            wkVBinding.authExpireTv.text = if (validUntil.isNotEmpty()) "有效期至：$validUntil" else "有效期至：--"
            if (validUntil.isNotEmpty()) {
                try {
                    // Parsed in the device's default time zone; a parse failure is swallowed and
                    // leaves daysRemainTv unchanged.
                    val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    val endTime = sdf.parse(validUntil)
                    if (endTime != null) {
                        // Long division truncates toward zero. 36 hours left gives 1 day. 20 hours
                        // left and 20 hours past both give 0, shown as due today. 30 hours past
                        // gives -1, shown as expired 1 day.
                        val daysLeft = (endTime.time - System.currentTimeMillis()) / (1000L * 60 * 60 * 24)
                        wkVBinding.daysRemainTv.text = when {
                            daysLeft > 0 -> "剩余 $daysLeft 天"
                            daysLeft == 0L -> "今天到期"
                            else -> "已过期 ${-daysLeft} 天"
                        }
                    }
                } catch (_: Exception) { }
            } else {
                wkVBinding.daysRemainTv.text = ""
            }
        }
    }

    private fun setupRecyclerView() {
        // A new adapter is created on each successful load and receives the current list and the
        // default selection.
        planAdapter = PlanAdapter(plans, selectedPlan) { onPlanSelected(it) }
        wkVBinding.plansRecyclerView.layoutManager = LinearLayoutManager(this)
        wkVBinding.plansRecyclerView.adapter = planAdapter
    }
    // endregion

    // region 内部类
    class AuthStatusLoader(
        private val service: RedPacketService,
        private val activity: GroupAuthPurchaseActivity
    ) : WKBaseModel() {

        fun load() {
            request(service.getGroupAuth(activity.groupNo), AuthStatusCallback(activity))
        }

        class AuthStatusCallback(
            private val activity: GroupAuthPurchaseActivity
        ) : HttpCallback<CommonResp<GroupAuthResp>> {

            override fun onSuccess(result: CommonResp<GroupAuthResp>?) {
                // A null body or null data ends here silently, and failures are ignored too, so
                // the status card keeps its current state.
                val auth = result?.data ?: return
                // Stored before posting to the UI so that a later PlansCallback can find it and
                // bind again.
                activity.authResp = auth
                ThreadUtils.runOnUi(activity) {
                    activity.bindAuthResp(auth)
                }
            }

            override fun onFail(code: Int, msg: String?) {}
        }
    }

    class PlansLoader(
        private val service: RedPacketService,
        private val activity: GroupAuthPurchaseActivity
    ) : WKBaseModel() {

        fun load() {
            request(service.getAuthPlans(), PlansCallback(activity))
        }

        class PlansCallback(
            private val activity: GroupAuthPurchaseActivity
        ) : HttpCallback<AuthPlansResp> {

            override fun onSuccess(result: AuthPlansResp?) {
                // A null list is treated as empty, which shows a toast and never creates an
                // adapter.
                val list = result?.list ?: emptyList()
                activity.plans = list
                ThreadUtils.runOnUi(activity) {
                    if (list.isNotEmpty()) {
                        // Preselecting the first plan lets the user confirm without tapping a row.
                        activity.selectedPlan = list[0]
                        activity.setupRecyclerView()
                        // Binds again now that plans exist, so the tier lookup can find the plan
                        // name.
                        activity.authResp?.let { activity.bindAuthResp(it) }
                    } else {
                        ToastUtils.getInstance().show("暂无可用套餐")
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                ThreadUtils.runOnUi(activity) {
                    ToastUtils.getInstance().show(msg ?: "加载套餐失败")
                }
            }
        }
    }

    class OrderCreator(
        private val service: RedPacketService,
        private val req: CreateAuthOrderReq,
        private val activity: GroupAuthPurchaseActivity
    ) : WKBaseModel() {

        fun create() {
            request(service.createAuthOrder(req), OrderCallback(activity))
        }

        class OrderCallback(
            private val activity: GroupAuthPurchaseActivity
        ) : HttpCallback<CreateAuthOrderResp> {

            override fun onSuccess(result: CreateAuthOrderResp?) {
                ThreadUtils.runOnUi(activity) {
                    activity.wkVBinding.confirmPayBtn.isEnabled = true
                    activity.wkVBinding.confirmPayBtn.text = activity.getString(R.string.confirm_pay)
                    // Only a null pay_url falls back to h5_url; an empty pay_url string leads
                    // straight to the failure toast.
                    val payUrl = result?.pay_url ?: result?.h5_url ?: ""
                    if (payUrl.isNotEmpty()) {
                        activity.openPayPage(payUrl)
                    } else {
                        ToastUtils.getInstance().show("获取支付链接失败")
                    }
                }
            }

            override fun onFail(code: Int, msg: String?) {
                ThreadUtils.runOnUi(activity) {
                    activity.wkVBinding.confirmPayBtn.isEnabled = true
                    activity.wkVBinding.confirmPayBtn.text = activity.getString(R.string.confirm_pay)
                    ToastUtils.getInstance().show(msg ?: "创建订单失败")
                }
            }
        }
    }

    class PayWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // Returning false lets the WebView load the requested URL itself.
            return false
        }
    }

    /**
     * The adapter keeps its own selection so tapping a row updates the radio buttons, and it also
     * reports the choice to the activity through onSelect.
     */
    class PlanAdapter(
        private val items: List<AuthPlanResp>,
        private var selected: AuthPlanResp?,
        private val onSelect: (AuthPlanResp) -> Unit
    ) : RecyclerView.Adapter<PlanAdapter.PlanViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlanViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_auth_plan, parent, false)
            return PlanViewHolder(view)
        }

        override fun onBindViewHolder(holder: PlanViewHolder, position: Int) {
            val plan = items[position]
            holder.nameTv.text = plan.plan_name
            holder.durationTv.text = "${plan.duration_days} 天"
            // Amounts are in fen, so 1990 shows as ¥19.90. Formatting uses the default locale.
            holder.priceTv.text = "¥" + String.format("%.2f", plan.price_fen / 100.0)
            holder.creditsTv.text = "积分：${plan.credits_per_month}/月"
            holder.membersTv.text = "成员上限：${plan.max_members}人"

            // The original price is shown only when it is positive and higher than the current
            // price, for example 2990 against 1990.
            if (plan.original_price_fen > 0 && plan.original_price_fen > plan.price_fen) {
                holder.originalPriceTv.visibility = View.VISIBLE
                holder.originalPriceTv.text = "¥" + String.format("%.2f", plan.original_price_fen / 100.0)
            } else {
                holder.originalPriceTv.visibility = View.GONE
            }

            // Rows are matched by plan_code rather than by object identity, so equal codes in a
            // reloaded list still count as selected.
            holder.planRadio.isChecked = (selected?.plan_code == plan.plan_code)
            holder.itemView.setOnClickListener {
                selected = plan
                onSelect(plan)
                // Redraws all rows so that only the tapped row stays checked.
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int = items.size

        class PlanViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val planRadio: RadioButton = itemView.findViewById(R.id.planRadio)
            val nameTv: TextView = itemView.findViewById(R.id.planNameTv)
            val durationTv: TextView = itemView.findViewById(R.id.planDurationTv)
            val creditsTv: TextView = itemView.findViewById(R.id.planCreditsTv)
            val membersTv: TextView = itemView.findViewById(R.id.planMembersTv)
            val priceTv: TextView = itemView.findViewById(R.id.planPriceTv)
            val originalPriceTv: TextView = itemView.findViewById(R.id.planOriginalPriceTv)
        }
    }
    // endregion

    override fun onDestroy() {
        // The WebView is detached from the content view and destroyed before super.onDestroy, and
        // the reference is cleared.
        payWebView?.let {
            val container = findViewById<ViewGroup>(android.R.id.content)
            container.removeView(it)
            it.destroy()
            payWebView = null
        }
        super.onDestroy()
    }
}
