/*
 * Shows a full-screen six-digit PIN lock that stays open until the entered code matches the stored
 * lock-screen password. onCreate styles the status bar, binds six digit boxes into keyViews,
 * builds a 12-cell keypad grid and loads the avatar. Each keypad tap advances inputIndex and fills
 * the next box. When the sixth digit lands, onInputComplete joins the boxes and passes the result
 * to verifyPassword. That method salts and MD5-hashes the input, compares it with lock_screen_pwd,
 * and counts wrong attempts in shared preferences until the session is dropped. The forget link
 * asks for the login password and opens SetLockScreenPwdActivity in reset mode.
 */
package com.gardelia.rayway.privacy

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.ui.statusbar.SystemBarUtils
import com.chat.base.config.ConfigHolder
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.glide.GlideUtils
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.DialogUtils
import com.chat.base.utils.MD5Utils
import com.chat.base.utils.ToastUtils
import com.chat.login.ui.WKLoginActivity
import com.gardelia.rayway.R
import java.text.MessageFormat

class LockScreenActivity : AppCompatActivity() {
    private lateinit var avatarView: AvatarView
    private lateinit var pwdEt1: EditText
    private lateinit var pwdEt2: EditText
    private lateinit var pwdEt3: EditText
    private lateinit var pwdEt4: EditText
    private lateinit var pwdEt5: EditText
    private lateinit var pwdEt6: EditText
    private lateinit var forgetPwdTv: TextView
    private lateinit var gridView: GridView

    /**
     * Slots 0–5 hold the digit boxes in entry order; initView fills them, so the keypad must not
     * be used before it runs.
     */
    private val keyViews = arrayOfNulls<EditText>(6)
    /**
     * Index of the last filled box: -1 means none, 5 means all six are filled.
     */
    private var inputIndex = -1
    private var pwdInput = ""
    /**
     * One map per keypad cell with its label under "name": positions 0–8 are "1"–"9", 9 is blank,
     * 10 is "0" and 11 is "delete".
     */
    private val keyItems = mutableListOf<Map<String, String>>()

    /**
     * Acts only once box 5 is filled; concatenates the trimmed text of boxes 0..5, e.g.
     * 1,2,3,4,5,6 gives "123456", and verifies it.
     */
    private fun onInputComplete() {
        if (inputIndex != 5) return
        pwdInput = ""
        for (i in 0 until 6) {
            pwdInput = MessageFormat.format("{0}{1}", pwdInput, keyViews[i]?.text.toString().trim())
        }
        verifyPassword(pwdInput)
    }

    /**
     * Returns to the state before any digit, so the next tap fills box 0.
     */
    private fun clearInput() {
        for (i in 0 until 6) keyViews[i]?.setText("")
        inputIndex = -1
        pwdInput = ""
    }

    /**
     * Loop values 1..12 become grid positions 0..11, giving a 3-column, 4-row keypad.
     */
    private fun setupKeypad() {
        for (i in 1..12) {
            val item = HashMap<String, String>()
            when {
                i < 10 -> item["name"] = "$i"
                i == 10 -> item["name"] = ""
                i == 11 -> item["name"] = "0"
                else -> item["name"] = "delete"
            }
            keyItems.add(item)
        }
        val adapter = KeyAdapter()
        gridView.adapter = adapter
        // Posted so the grid has been measured; updateGridHeight does nothing while the width is
        // still 0.
        gridView.post { updateGridHeight(adapter) }
        // Positions 0–8 and 10 are digits; position 9 (blank) matches neither branch and is
        // ignored.
        gridView.setOnItemClickListener { _, _, position, _ ->
            if (position < 11 && position != 9) {
                // 数字键 0-9
                if (inputIndex in -1..4) {
                    // Incrementing first makes inputIndex name the box being filled; the -1..4
                    // guard drops taps once all six boxes hold digits.
                    inputIndex++
                    keyViews[inputIndex]?.setText(keyItems[position]["name"])
                    vibrate()
                    // Triggers verification only when this tap filled box 5.
                    onInputComplete()
                }
            } else if (position == 11) {
                // 删除键
                if (inputIndex - 1 >= -1) {
                    // Clears the newest box, then steps back; with three digits (inputIndex 2) box
                    // 2 is emptied and inputIndex becomes 1, and the guard skips this when nothing
                    // is entered.
                    keyViews[inputIndex]?.setText("")
                    inputIndex--
                    vibrate()
                }
            }
        }
    }

    /**
     * Sizes the grid so each cell is half as tall as it is wide: a 900 px grid with 12 cells gives
     * rows 4, itemHeight 150 and a height of 600 plus three vertical spacings.
     */
    private fun updateGridHeight(adapter: KeyAdapter) {
        if (gridView.width <= 0) return
        val rows = Math.ceil(adapter.count / 3.0).toInt()
        val itemHeight = (gridView.width / 3.0 * 0.5).toInt()
        val totalHeight = itemHeight * rows + gridView.verticalSpacing * (rows - 1)
        gridView.layoutParams = gridView.layoutParams.apply { height = totalHeight }
    }

    /**
     * Renders keyItems, reusing convertView; each cell is one third of the parent width and half
     * that tall, matching updateGridHeight.
     */
    private inner class KeyAdapter : BaseAdapter() {
        override fun getCount() = keyItems.size
        override fun getItem(position: Int) = keyItems[position]
        override fun getItemId(position: Int) = position.toLong()
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(this@LockScreenActivity)
                .inflate(R.layout.item_lock_screen_key, parent, false)
            val btnKey = view.findViewById<TextView>(R.id.btnKey)
            val deleteIv = view.findViewById<ImageView>(R.id.deleteIv)
            val name = keyItems[position]["name"]
            val itemWidth = parent.width / 3
            val itemHeight = (itemWidth * 0.5).toInt()
            view.layoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
            // Position 9 is an empty grey cell, 11 shows the delete icon in grey, and every other
            // position shows its digit on white.
            when (position) {
                9 -> {
                    // 空白占位
                    btnKey.visibility = View.GONE
                    deleteIv.visibility = View.GONE
                    view.setBackgroundColor(0xFFE8E8E8.toInt())
                }

                11 -> {
                    // 删除键图标
                    btnKey.visibility = View.GONE
                    deleteIv.visibility = View.VISIBLE
                    view.setBackgroundColor(0xFFE8E8E8.toInt())
                }

                else -> {
                    btnKey.visibility = View.VISIBLE
                    deleteIv.visibility = View.GONE
                    btnKey.text = name
                    view.setBackgroundColor(0xFFFFFFFF.toInt())
                }
            }
            return view
        }
    }


    /**
     * Does nothing without user info; otherwise it loads the avatar URL with Glide or falls back
     * to the app logo when the URL is empty.
     */
    private fun loadAvatar() {
        val info = ConfigHolder.getInstance().getUserInfo() ?: return
        if (!TextUtils.isEmpty(info.avatar)) {
            // 使用Glide加载头像
            GlideUtils.getInstance().showImg(this, info.avatar, "", avatarView.imageView)
        } else {
            // 设置默认头像
            avatarView.imageView.setImageResource(R.mipmap.ic_logo)
        }
    }

    /**
     * Gives a 15 ms pulse, using VibrationEffect on API 26 and above; any exception is swallowed
     * so input continues without feedback.
     */
    private fun vibrate() {
        try {
            val vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(15, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION") vibrator.vibrate(15)
            }
        } catch (e: Exception) {
            // 震动失败时忽略
        }
    }

    /**
     * The entered text goes to onLoginPwdEntered.
     */
    private fun showLoginPwdVerifyDialog() {
        DialogUtils.getInstance().showInputDialog(
            this, getString(R.string.verify_login_pwd),
            getString(R.string.lock_pwd_verify_login_pwd_tips),
            "",
            getString(R.string.input_login_pwd_hint, getString(R.string.app_name)),
            100
        ) { onLoginPwdEntered(it) }
    }

    /**
     * An empty entry only shows a toast and keeps the lock up. Otherwise the login password,
     * unchecked here, is passed as "login_pwd" to SetLockScreenPwdActivity in MODE_RESET, and this
     * screen closes.
     */
    private fun onLoginPwdEntered(loginPwd: String?) {
        if (TextUtils.isEmpty(loginPwd)) {
            ToastUtils.getInstance().showToast(getString(R.string.pwd_not_null))
            return
        }
        val intent = Intent(this, SetLockScreenPwdActivity::class.java)
        intent.putExtra("mode", SetLockScreenPwdActivity.MODE_RESET)
        intent.putExtra("login_pwd", loginPwd)
        startActivity(intent)
        finish()
    }

    /**
     * Without user info it returns without acting. A match resets the attempt counter to 5 and
     * closes the lock; a missing stored password is compared as "".
     */
    private fun verifyPassword(input: String) {
        val info = ConfigHolder.getInstance().getUserInfo() ?: return
        val inputPwd = MD5Utils.getMD5(input + ConfigHolder.getInstance().getPwdSalt())
        val savedPwd = info.lock_screen_pwd ?: ""
        if (inputPwd == savedPwd) {
            // 验证成功
            WKSharedPreferencesUtil.getInstance().putInt("wk_lock_screen_pwd_count", 5)
            finish()
        } else {
            // 验证失败
            val count = WKSharedPreferencesUtil.getInstance().getInt("wk_lock_screen_pwd_count", 5) - 1
            WKSharedPreferencesUtil.getInstance().putInt("wk_lock_screen_pwd_count", count)
            // At zero, the token is cleared and the login screen starts with NEW_TASK|CLEAR_TASK
            // so no earlier screen remains to return to.
            if (count <= 0) {
                ToastUtils.getInstance().showToast("密码错误次数过多，请重新登录")
                ConfigHolder.getInstance().setToken("")
                val intent = Intent(this, WKLoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
            } else {
                ToastUtils.getInstance().showToast("密码错误，还剩${count}次机会")
                clearInput()
            }
        }
    }

    /**
     * Must run before setupKeypad, whose click listener writes into keyViews and gridView.
     */
    private fun initView() {
        avatarView = findViewById(R.id.avatarView)
        pwdEt1 = findViewById(R.id.pwdEt1)
        pwdEt2 = findViewById(R.id.pwdEt2)
        pwdEt3 = findViewById(R.id.pwdEt3)
        pwdEt4 = findViewById(R.id.pwdEt4)
        pwdEt5 = findViewById(R.id.pwdEt5)
        pwdEt6 = findViewById(R.id.pwdEt6)
        forgetPwdTv = findViewById(R.id.forgetPwdTv)
        gridView = findViewById(R.id.gridView)
        keyViews[0] = pwdEt1
        keyViews[1] = pwdEt2
        keyViews[2] = pwdEt3
        keyViews[3] = pwdEt4
        keyViews[4] = pwdEt5
        keyViews[5] = pwdEt6
        forgetPwdTv.setOnClickListener { showLoginPwdVerifyDialog() }
    }

    /**
     * Neither finishes nor calls super, so the back key cannot dismiss the lock.
     */
    @Deprecated("This method has been deprecated in favor of using the\n      {@link OnBackPressedDispatcher} via {@link #getOnBackPressedDispatcher()}.\n      The OnBackPressedDispatcher controls how back button events are dispatched\n      to one or more {@link OnBackPressedCallback} objects.")
    override fun onBackPressed() {
        // 返回键禁用，必须验证密码才能进入应用
    }

    /**
     * Window styling runs before setContentView; the placeholder then takes the status bar height
     * so content starts below it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            SystemBarUtils.setTransparentStatusBar(it)
            SystemBarUtils.applyStatusBarStyle(it)
        }
        setContentView(R.layout.act_lock_screen)
        // 动态设置状态栏占位高度，使内容避开状态栏
        val statusBarHeight = SystemBarUtils.getStatusBarHeight(this)
        val placeholder = findViewById<android.view.View>(R.id.statusBarPlaceholder)
        placeholder?.let {
            val params = it.layoutParams
            params.height = statusBarHeight
            it.layoutParams = params
        }

        initView()
        setupKeypad()
        loadAvatar()
    }
}
