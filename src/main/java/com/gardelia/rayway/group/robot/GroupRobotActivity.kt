package com.gardelia.rayway.group.robot

import android.content.ClipData
import android.content.ClipboardManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chat.base.base.WKBaseActivity
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.GlideUtils
import com.chat.base.net.ResultCallback
import com.chat.base.net.ud.FileUploader
import com.chat.base.utils.DialogUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import app.group.binding.ActGroupRobotBinding
import com.lorvevan.wukongim.entity.WKChannelType

/**
 * 群机器人管理页面
 * 显示当前群的机器人信息，支持启用/禁用、头像/名称设置、token 管理
 * 同时作为 Webhook 接入文档展示
 */
class GroupRobotActivity : WKBaseActivity<ActGroupRobotBinding>() {
    private lateinit var groupNo: String
    /**
     * Current robot state, null until the getGroupRobot callback in loadData assigns it. The
     * avatar, name and webhook-copy handlers return early while it is null, and refreshUI picks
     * its layout from it. Loading or enabling replaces it as a whole; avatar, name, token and
     * disable results change single fields.
     */
    private var robotEntity: GroupRobotEntity? = null

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.group_robot)
    }

    override fun getViewBinding(): ActGroupRobotBinding {
        return ActGroupRobotBinding.inflate(layoutInflater)
    }

    override fun initView() {
        super.initView()
        // A missing extra becomes an empty string, which the next check treats as invalid and
        // answers by finishing the page.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
        }
    }

    override fun initListener() {
        super.initListener()
        // The avatar change runs as a chain: pick one image, ask FileUploader for an upload URL
        // keyed by the robot UID, upload the file, then save the returned address through
        // updateGroupRobot. A failed step shows a toast and ends the chain.
        wkVBinding.avatarLayout.setOnClickListener {
            val entity = robotEntity ?: return@setOnClickListener
            GlideUtils.getInstance().chooseImage(this@GroupRobotActivity, 1, object : GlideUtils.ChooseImageListener {
                override fun onBack(pathList: MutableList<ChooseResult>?) {
                    // A cancelled or empty selection, or a blank path, ends the chain without any
                    // toast.
                    if (pathList.isNullOrEmpty()) return
                    val path = pathList[0].path ?: return
                    if (path.isEmpty()) return
                    ToastUtils.getInstance().showToast(getString(R.string.uploading))
                    FileUploader.getInstance().getUploadFileUrl(entity.robotUID, 2.toByte(), path, object : FileUploader.UploadUrlListener {
                        // Only url, the upload destination, is used here; fileUrl is ignored.
                        override fun onResult(url: String?, fileUrl: String?) {
                            if (url.isNullOrEmpty()) {
                                ToastUtils.getInstance().showToast(getString(R.string.get_upload_url_failed))
                                return
                            }
                            FileUploader.getInstance().upload(url, path, object : FileUploader.UploadListener {
                                // u is the address reported by the upload, and it becomes the new
                                // robotAvatar.
                                override fun onSuccess(u: String?) {
                                    if (u.isNullOrEmpty()) {
                                        ToastUtils.getInstance().showToast(getString(R.string.upload_failed))
                                        return
                                    }
                                    // The current robot name is sent unchanged, so this request
                                    // only replaces the avatar.
                                    GroupRobotModel.getInstance().updateGroupRobot(groupNo, entity.robotName, u, object : ResultCallback {
                                        override fun onResult(code: Int, msg: String?) {
                                            UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                                                // Success means a code of 200 after narrowing to a
                                                // 16-bit value. The local entity changes only then,
                                                // so a rejected save keeps the old avatar in memory.
                                                if (code.toShort().toInt() == 200) {
                                                    entity.robotAvatar = u
                                                    // The avatar view is reloaded by robot UID, not by
                                                    // the uploaded address.
                                                    wkVBinding.avatarView.showAvatar(entity.robotUID, 1.toByte())
                                                    ToastUtils.getInstance().showToast(getString(R.string.avatar_update_success))
                                                } else {
                                                    ToastUtils.getInstance().showToast(msg)
                                                }
                                            }
                                        }
                                    })
                                }

                                override fun onError() {
                                    UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                                        ToastUtils.getInstance().showToast(getString(R.string.upload_failed))
                                    }
                                }
                            })
                        }
                    })
                }

                override fun onCancel() {}
            })
        }

        wkVBinding.nameLayout.setOnClickListener {
            val entity = robotEntity ?: return@setOnClickListener
            // The input dialog is prefilled with the current name and given 20 as its limit.
            DialogUtils.getInstance().showInputDialog(this@GroupRobotActivity, getString(R.string.group_robot_name), "", entity.robotName, "", 20, object : DialogUtils.InputListener {
                override fun onResult(name: String?) {
                    // An empty or null name is ignored, so the name can never be cleared this way.
                    if (name.isNullOrEmpty()) return
                    // The current avatar is sent along with the new name so that the avatar is
                    // kept.
                    GroupRobotModel.getInstance().updateGroupRobot(groupNo, name, entity.robotAvatar, object : ResultCallback {
                        override fun onResult(code: Int, msg: String?) {
                            if (code.toShort().toInt() == 200) {
                                entity.robotName = name
                                wkVBinding.tvName.text = name
                                ToastUtils.getInstance().showToast(getString(R.string.modify_success))
                            } else {
                                ToastUtils.getInstance().showToast(msg)
                            }
                        }
                    })
                }
            })
        }

        wkVBinding.groupNoLayout.setOnClickListener {
            // Copies the bare group number, whether or not robot data has loaded.
            copyToClipboard(groupNo)
        }

        wkVBinding.resetTokenLayout.setOnClickListener {
            // A token reset does not depend on robotEntity. If it is still null, the
            // null-conditional assignment below stores nothing, but the masked token is still
            // shown.
            GroupRobotModel.getInstance().resetToken(groupNo, object : GroupRobotModel.IResetTokenListener {
                override fun onResult(code: Int, msg: String?, newToken: String?) {
                    UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                        // A new token is applied only when the code is 200 and the token is
                        // non-null. Otherwise the server message is shown.
                        if (code.toShort().toInt() == 200 && newToken != null) {
                            robotEntity?.token = newToken
                            wkVBinding.token.text = maskToken(newToken)
                            ToastUtils.getInstance().showToast(getString(R.string.token_reset_success))
                        } else {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    }
                }
            })
        }

        wkVBinding.copyWebhookLayout.setOnClickListener {
            val entity = robotEntity ?: return@setOnClickListener
            // Copies two labelled lines: the entity's group number and the full, unmasked token.
            val credentials = "群号：${entity.groupNo}\n群令牌：${entity.token}"
            copyToClipboard(credentials)
        }

        wkVBinding.disableBtn.setOnClickListener {
            val entity = robotEntity
            // Any status other than 0 counts as enabled here and leads to the disable branch. A
            // null entity leads to the enable request.
            if (entity != null && entity.status != 0) {
                // 当前已启用，点击为禁用
                DialogUtils.getInstance().showDialog(this@GroupRobotActivity, getString(R.string.tip), getString(R.string.disable_group_robot_confirm), true, "", getString(R.string.sure), 0, resources.getColor(R.color.red, theme)) { index ->
                    if (index == 1) {
                        // This only runs after the confirmation dialog reports index 1.
                        GroupRobotModel.getInstance().disableGroupRobot(groupNo, object : ResultCallback {
                            override fun onResult(code: Int, msg: String?) {
                                UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                                    if (code.toShort().toInt() == 200) {
                                        // Only the status is cleared. The name and token stay in
                                        // the entity, and refreshUI hides them.
                                        robotEntity?.status = 0
                                        refreshUI()
                                        ToastUtils.getInstance().showToast(getString(R.string.group_robot_disabled))
                                    } else {
                                        ToastUtils.getInstance().showToast(msg)
                                    }
                                }
                            }
                        })
                    }
                }
            } else {
                // 当前已禁用，点击为启用
                GroupRobotModel.getInstance().enableGroupRobot(groupNo, object : GroupRobotModel.IGetGroupRobotListener {
                    // The enable request returns a full entity, which replaces robotEntity, so the
                    // token and name shown come from the server.
                    override fun onResult(code: Int, msg: String?, data: GroupRobotEntity?) {
                        UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                            if (code.toShort().toInt() == 200 && data != null) {
                                robotEntity = data
                                refreshUI()
                                ToastUtils.getInstance().showToast(getString(R.string.group_robot_enabled))
                            } else {
                                ToastUtils.getInstance().showToast(msg)
                            }
                        }
                    }
                })
            }
        }
    }

    override fun initData() {
        super.initData()
        // Loading starts after the views and listeners are set up, and it relies on groupNo from
        // initView.
        loadData()
    }

    private fun loadData() {
        GroupRobotModel.getInstance().getGroupRobot(groupNo, object : GroupRobotModel.IGetGroupRobotListener {
            override fun onResult(code: Int, msg: String?, data: GroupRobotEntity?) {
                UiThreadRunner.runOnUiThread(this@GroupRobotActivity) {
                    // Both branches leave robotEntity non-null before refreshUI runs, so the null
                    // layout in refreshUI is never reached from here.
                    if (code.toShort().toInt() == 200 && data != null) {
                        robotEntity = data
                        // Server data is completed from the local member list only where the UID
                        // or name is empty.
                        fillFromGroupMember(robotEntity!!)
                        refreshUI()
                    } else {
                        // 查询失败或无数据时，按群成员中的机器人构建默认状态
                        robotEntity = GroupRobotEntity().apply {
                            this.groupNo = this@GroupRobotActivity.groupNo
                            status = 0
                        }
                        fillFromGroupMember(robotEntity!!)
                        if (robotEntity!!.robotUID.isNotEmpty()) {
                            robotEntity!!.status = 1
                        }
                        refreshUI()
                        // A toast appears only for a non-200 code. A 200 reply with no data falls
                        // back silently.
                        if (code.toShort().toInt() != 200) {
                            ToastUtils.getInstance().showToast(msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * Fills only empty fields and never overwrites server values. If no member with the derived
     * UID is found, the entity is left unchanged.
     */
    private fun fillFromGroupMember(entity: GroupRobotEntity) {
        // The expected member UID is built from the group number, for example "g100" gives
        // "robot_g_g100".
        val robotUID = "robot_g_$groupNo"
        val member = WKIM.getInstance().channelMembersManager.getMember(groupNo, WKChannelType.GROUP, robotUID)
        if (member != null) {
            if (entity.robotUID.isEmpty()) {
                entity.robotUID = robotUID
            }
            if (entity.robotName.isEmpty()) {
                // Uses the member name when it is non-empty, otherwise the UID itself.
                entity.robotName = member.memberName?.takeIf { it.isNotEmpty() } ?: robotUID
            }
        }
    }

    private fun refreshUI() {
        // With no entity, every robot row is hidden and the button offers enabling.
        val entity = robotEntity ?: run {
            wkVBinding.groupNo.text = groupNo
            wkVBinding.tvWebhookDocument.text = ""
            wkVBinding.avatarLayout.visibility = View.GONE
            wkVBinding.nameLayout.visibility = View.GONE
            wkVBinding.token.visibility = View.GONE
            wkVBinding.resetTokenLayout.visibility = View.GONE
            wkVBinding.copyWebhookLayout.visibility = View.GONE
            wkVBinding.disableBtn.text = getString(R.string.enable_group_robot)
            wkVBinding.disableBtn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
            return
        }
        wkVBinding.groupNo.text = groupNo
        val webhookUrl = "https://openapi.im.example/v1/webhook/group/${groupNo}/message"
        // An empty token is replaced by the placeholder so the webhook text never has a blank
        // slot.
        val token = entity.token.ifEmpty { "YOUR_TOKEN" }
        // The webhook text is filled in for both enabled and disabled states. Its token argument
        // is the full value, not the masked one.
        wkVBinding.tvWebhookDocument.text = getString(R.string.webhook_doc_content, webhookUrl, token)

        // Only a status of exactly 1 shows the enabled layout. Other non-zero values get the
        // disabled layout, even though the button handler treats them as enabled.
        if (entity.status == 1) {
            // 已启用
            wkVBinding.tvName.text = entity.robotName.ifEmpty { getString(R.string.default_group_robot_name) }
            wkVBinding.token.text = maskToken(entity.token)
            wkVBinding.avatarView.showAvatar(entity.robotUID, 1.toByte())
            wkVBinding.avatarLayout.visibility = View.VISIBLE
            wkVBinding.nameLayout.visibility = View.VISIBLE
            wkVBinding.token.visibility = View.VISIBLE
            wkVBinding.resetTokenLayout.visibility = View.VISIBLE
            wkVBinding.copyWebhookLayout.visibility = View.VISIBLE
            wkVBinding.disableBtn.text = getString(R.string.disable_group_robot)
            wkVBinding.disableBtn.setTextColor(ContextCompat.getColor(this, R.color.red))
        } else {
            // 已禁用
            wkVBinding.tvName.text = ""
            wkVBinding.token.text = ""
            // Passing an empty UID clears the avatar shown for a disabled robot.
            wkVBinding.avatarView.showAvatar("", 1.toByte())
            wkVBinding.avatarLayout.visibility = View.GONE
            wkVBinding.nameLayout.visibility = View.GONE
            wkVBinding.token.visibility = View.GONE
            wkVBinding.resetTokenLayout.visibility = View.GONE
            wkVBinding.copyWebhookLayout.visibility = View.GONE
            wkVBinding.disableBtn.text = getString(R.string.enable_group_robot)
            wkVBinding.disableBtn.setTextColor(ContextCompat.getColor(this, R.color.colorAccent))
        }
    }

    private fun maskToken(token: String): String {
        // Tokens of 8 characters or fewer are returned whole, with no masking.
        if (token.length <= 8) return token
        // Keeps the first and last four characters, for example "abcdefghij" becomes
        // "abcd****ghij".
        return token.substring(0, 4) + "****" + token.substring(token.length - 4)
    }

    private fun copyToClipboard(text: String) {
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Every copy uses the same clip label, and each copy shows the success toast.
        val clip = ClipData.newPlainText("label", text)
        clipboard.setPrimaryClip(clip)
        ToastUtils.getInstance().showToast(getString(R.string.copy_success))
    }
}
