/*
 * Lists the account's logged-in devices, lets the user remove devices other than the current one,
 * and toggles a device-lock setting. The devices list is shared: the activity changes it and
 * DeviceAdapter reads it directly, so every change is followed by notifyDataSetChanged and
 * checkEmpty. A delete goes from the row's button to confirmDeleteDevice, then to a dialog, then
 * to deleteDevice. The device-lock switch reads the cached user info in ConfigHolder and writes it
 * back after each successful server update, and onResume re-reads that cache.
 */
package com.gardelia.rayway.privacy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.statusbar.SystemBarUtils
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ResultCallback
import com.chat.base.ui.components.SwitchView
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.chat.base.views.swipeback.SwipeBackActivity
import com.chat.uikit.enity.Device
import com.chat.uikit.user.service.UserService
import com.gardelia.rayway.R
import dialog.AlertDialogBuilder

class DeviceManagerActivity : SwipeBackActivity() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyTv: TextView
    private lateinit var adapter: DeviceAdapter
    /**
     * The same instance is handed to DeviceAdapter, so it must be changed in place (clear, addAll,
     * remove) and never reassigned, or the adapter would keep showing a stale list.
     */
    private val devices = ArrayList<Device>()

    private fun deleteDevice(device: Device) {
        UserService.getInstance().deleteDevice(device.device_id, object : ResultCallback {
            override fun onResult(code: Int, msg: String?) {
                UiThreadRunner.runOnUiThreadIfAlive(this@DeviceManagerActivity) {
                    // The status code is compared as a short
                    if (code.toShort() == 200.toShort()) {
                        ToastUtils.getInstance().showToast(getString(R.string.delete_device_success))
                        // Removes the first element equal to device from the shared list; the
                        // adapter sees the change only after the notify call that follows.
                        devices.remove(device)
                        adapter.notifyDataSetChanged()
                        checkEmpty()
                    } else {
                        ToastUtils.getInstance().showToast(msg ?: getString(R.string.delete_device_fail))
                    }
                }
            }
        })
    }

    private fun confirmDeleteDevice(device: Device) {
        // Refuses the current device (self == 1) even though the adapter already hides its delete
        // button, so this path can never delete the session in use.
        if (device.self == 1) {
            ToastUtils.getInstance().showToast(getString(R.string.cannot_delete_current_device))
            return
        }
        AlertDialogBuilder(this)
            .setTitle(R.string.tip)
            .setMessage(getString(R.string.delete_device_confirm, device.device_name))
            .setPositiveButton(R.string.confirm) { _, _ ->
                deleteDevice(device)
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun checkEmpty() {
        if (devices.isEmpty()) {
            emptyTv.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
        } else {
            emptyTv.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * Re-reads the cached setting. Only device_lock == 1 counts as on; a missing user, a missing
     * setting or any other value shows the switch as off.
     */
    private fun updateDeviceLockSwitch() {
        val swDeviceLock = findViewById<SwitchView>(R.id.deviceLockSwitch)
        val me = ConfigHolder.getInstance().getUserInfo()
        val isDeviceLock = me?.setting?.device_lock == 1
        swDeviceLock.setChecked(isDeviceLock)
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleTv).text = getString(R.string.device_manager)

        // 设备锁开关
        val swDeviceLock = findViewById<SwitchView>(R.id.deviceLockSwitch)
        // entity and setting are captured once here. The switch listener below later writes into
        // this same setting object and saves entity, rather than reading the cache again.
        val entity = ConfigHolder.getInstance().getUserInfo()
        val setting = entity?.setting
        val isDeviceLock = setting?.device_lock == 1
        swDeviceLock.setChecked(isDeviceLock)

        // Each toggle sends 1 or 0 to the server. If the request fails, the error is shown and the
        // switch is set back to the state it had before the tap.
        swDeviceLock.setOnCheckedChangeListener { _, isChecked ->
            val value = if (isChecked) 1 else 0
            UserService.getInstance().updateSetting("device_lock", value) { code, msg ->
                UiThreadRunner.runOnUiThreadIfAlive(this@DeviceManagerActivity) {
                    // The status code is compared as a short
                    if (code.toShort() != 200.toShort()) {
                        ToastUtils.getInstance().showToast(msg)
                        swDeviceLock.setChecked(!isChecked)
                    } else {
                        // If the cached user had no setting object, the new value is not written
                        // into the cache, but entity is still saved.
                        setting?.device_lock = value
                        ConfigHolder.getInstance().saveUserInfo(entity)
                    }
                }
            }
        }

        recyclerView = findViewById(R.id.recyclerView)
        emptyTv = findViewById(R.id.emptyTv)
        
        recyclerView.layoutManager = LinearLayoutManager(this)
        // With no item animator, the full rebinds triggered by notifyDataSetChanged happen without
        // animation.
        recyclerView.itemAnimator = null
        // Row delete taps go through confirmDeleteDevice, so the self check and the confirmation
        // dialog always come before deleteDevice.
        adapter = DeviceAdapter(devices) { device ->
            confirmDeleteDevice(device)
        }
        recyclerView.adapter = adapter
    }

    private fun loadData() {
        UserService.getInstance().getDevices(object : UserService.DeviceListCallback {
            override fun onResult(code: Int, msg: String?, list: MutableList<Device>?) {
                UiThreadRunner.runOnUiThreadIfAlive(this@DeviceManagerActivity) {
                    // The status code is compared as a short
                    if (code.toShort() == 200.toShort()) {
                        // A successful load replaces the whole list; a null or empty result leaves
                        // it empty and checkEmpty shows the empty text. A failed load keeps the
                        // current rows and only shows a toast.
                        devices.clear()
                        if (!list.isNullOrEmpty()) {
                            devices.addAll(list)
                        }
                        adapter.notifyDataSetChanged()
                        checkEmpty()
                    } else {
                        ToastUtils.getInstance().showToast(msg ?: getString(R.string.load_fail))
                    }
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_device_manager)

        SystemBarUtils.setDarkStatusBar(window)
        val statusBarH = SystemBarUtils.getStatusBarHeight(this)
        findViewById<View?>(R.id.statusBarPlaceholder)?.let { view ->
            view.layoutParams = view.layoutParams.apply { height = statusBarH }
        }

        initView()
        // Must run after initView, because the callback uses the adapter, recyclerView and
        // emptyTv, which initView assigns.
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Also runs right after onCreate on first start, so the switch is set twice then. On later
        // resumes it picks up any change made to the cached user info elsewhere.
        updateDeviceLockSwitch()
    }

    /**
     * Declared inner so onBindViewHolder can call the activity's getString.
     */
    inner class DeviceAdapter(
        private val items: List<Device>,
        private val onDelete: (Device) -> Unit,
    ) : RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>() {

        /**
         * Case-insensitive substring match against the keywords. For example, "Chrome on Windows"
         * matches and gets the web icon, while "Pixel" matches none and gets the mobile icon. A
         * null or empty name always counts as mobile.
         */
        private fun isWebDevice(deviceName: String?): Boolean {
            if (deviceName.isNullOrEmpty()) return false
            val webKeywords = listOf("Chrome", "Safari", "Firefox", "Edge", "Opera", "Web", "PC", "Windows", "Mac", "Linux")
            return webKeywords.any { deviceName.contains(it, ignoreCase = true) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_device, parent, false)
            return DeviceViewHolder(view)
        }

        override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
            val device = items[position]
            holder.nameTv.text = device.device_name
            holder.modelText.text = device.device_model
            // last_login is shown exactly as stored, after the localized label.
            holder.timeTv.text = "${getString(R.string.last_login)}: ${device.last_login}"

            // 判断是否识别浏览器
            val isWeb = isWebDevice(device.device_name)
            holder.deviceIcon.setImageResource(
                if (isWeb) R.drawable.ic_device_web else R.drawable.ic_device_mobile
            )

            // Both branches set both visibilities because row views are recycled; otherwise a row
            // could keep the tag or button left over from an earlier binding. A click listener is
            // set only on rows that show the delete button.
            if (device.self == 1) {
                holder.currentTagText.visibility = View.VISIBLE
                holder.deleteButton.visibility = View.GONE
            } else {
                holder.currentTagText.visibility = View.GONE
                holder.deleteButton.visibility = View.VISIBLE
                holder.deleteButton.setOnClickListener {
                    onDelete(device)
                }
            }
        }

        override fun getItemCount(): Int = items.size

        /**
         * Looks up each child view once, when the holder is created, so binding does not search
         * the view tree again.
         */
        inner class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val deviceIcon: AppCompatImageView = itemView.findViewById(R.id.deviceIconIv)
            val nameTv: TextView = itemView.findViewById(R.id.nameTv)
            val modelText: TextView = itemView.findViewById(R.id.modelTv)
            val timeTv: TextView = itemView.findViewById(R.id.timeTv)
            val currentTagText: TextView = itemView.findViewById(R.id.currentTagTv)
            val deleteButton: TextView = itemView.findViewById(R.id.deleteBtn)
        }
    }
}
