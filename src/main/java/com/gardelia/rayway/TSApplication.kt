/*
 * Sets up the app process. TSApplication.onCreate initialises the IM SDK, registers custom message
 * types, and binds named EndpointManager methods that other modules call by string key. Favoriting
 * a message runs through two of these. FavoriteSendCallback, the long-press menu handler, turns a
 * message into parameters and either invokes "favorite_add", which reaches addFavorite and
 * FavoriteRepository, or calls the repository directly for text. The remaining classes are
 * standalone listeners: a two-step upload, a video picker that runs after a permission grant, a
 * channel-extra writer, logging for activity lifecycle and network changes, and a toast for
 * group-apply results.
 */
package com.gardelia.rayway

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.chat.base.AppInitManager
import com.chat.base.config.ConfigHolder
import com.chat.base.config.AppConfig
import com.chat.base.config.WKSharedPreferencesUtil
import com.chat.base.endpoint.EndpointManager
import com.chat.base.endpoint.entity.ChannelInfo
import com.chat.base.endpoint.entity.ChatStartOptions
import com.chat.base.endpoint.entity.MessageMenuItem
import com.chat.base.glide.ChooseMediaHelper
import com.chat.base.glide.ChooseMimeType
import com.chat.base.glide.ChooseResult
import com.chat.base.glide.ChooseResultModel
import com.chat.base.net.ResultCallback
import com.chat.base.net.ud.UploadUtils
import com.chat.base.utils.ActivityTracker
import com.chat.base.utils.FileUtils
import com.chat.base.utils.PermissionUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.VideoUtils
import com.chat.uikit.TabActivity
import com.chat.uikit.chat.ChatViewFragment
import com.chat.uikit.group.service.GroupModel
import com.chat.uikit.user.UserDetailActivity
import com.chat.uikit.chat.msgmodel.WKCardMessageContent
import com.chat.uikit.chat.msgmodel.WKRedPacketContent
import com.chat.uikit.chat.msgmodel.WKRedPacketTipsContent
import com.chat.uikit.chat.manager.WKSendMsgUtils
import com.chat.uikit.chat.msgmodel.WKScreenshotTipsContent
import com.google.gson.JsonObject
import com.gardelia.rayway.favorite.FavoriteRepository
import com.gardelia.rayway.privacy.OfflineProtectionManager
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannel
import com.lorvevan.wukongim.entity.WKChannelType
import com.lorvevan.wukongim.entity.WKMsg
import com.lorvevan.wukongim.msgmodel.WKImageContent
import com.lorvevan.wukongim.msgmodel.WKTextContent
import com.lorvevan.wukongim.msgmodel.WKVideoContent
import com.lorvevan.wukongim.msgmodel.WKVoiceContent
import app.diag.ChatViewContract
import app.diagnostics.BreadcrumbLog
import app.diagnostics.DeviceInfo
import java.io.File
import org.json.JSONObject

/**
 * The application: hands AppInitManager the package name and itself, so the rest of the app can
 * reach them before the user has agreed to the policy, and once the policy was accepted (on an
 * earlier launch) initialises the app as the agreement does. Registrations: one line per item.
 */
class TSApplication : Application() {
    /**
     * setup must come first, so AppInitManager holds the package name and application before any
     * later line or module reads them.
     */
    override fun onCreate() {
        super.onCreate()
        AppInitManager.getInstance().setup(packageName, this)
        if (!WKSharedPreferencesUtil.getInstance().getBoolean("show_agreement_dialog")) AppInitManager.getInstance().init(packageName, this)
        val config = ConfigHolder.getInstance()
        // The IM SDK is initialised only when a uid is stored; without one, the registrations
        // below still run.
        if (!config.uid.isNullOrEmpty()) WKIM.getInstance().init(config.uid, config.token)
        // Each of these lines adds one custom content class to the IM message manager, before any
        // chat screen opens.
        WKIM.getInstance().msgManager.registerContentMsg(WKScreenshotTipsContent::class.java)
        WKIM.getInstance().msgManager.registerContentMsg(WKCardMessageContent::class.java)
        WKIM.getInstance().msgManager.registerContentMsg(WKRedPacketContent::class.java)
        WKIM.getInstance().msgManager.registerContentMsg(WKRedPacketTipsContent::class.java)
        // The card endpoint accepts a JSONObject; any other payload becomes null, which
        // onCardAction ignores. The endpoint always returns null.
        EndpointManager.getInstance().setMethod("card_action_click") { param -> onCardAction(param as? JSONObject); null }
        // Attachment uploads for outgoing messages go to WKSendMsgUtils, which receives the
        // message and the SDK's callback.
        WKIM.getInstance().msgManager.setUploadAttachListener { msg, back -> WKSendMsgUtils.getInstance().uploadChatAttachment(msg, back) }
        // The message long-press menu: each handler gives one MessageMenuItem for the message (or null).
        EndpointManager.getInstance().setMethod("msg_long_click_menu") { MessageMenuItem(getString(R.string.msg_menu_favorite), FavoriteSendCallback(this)) }
        // The unchecked cast means callers must pass a Map; FavoriteSendCallback builds a HashMap
        // for it.
        EndpointManager.getInstance().setMethod("favorite_add") { param -> addFavorite(param as Map<*, *>) }
        AppForegroundWatcher().register(this, com.gardelia.rayway.privacy.LockScreenGate(this))
        // Opens a chat: TabActivity shows the channel's ChatViewFragment. No channel, no chat.
        EndpointManager.getInstance().setMethod("chat_show_chat_view") { param ->
            val options = param as? ChatStartOptions
            // A missing or wrongly typed option, or an empty channel id, returns null without
            // starting anything.
            if (options == null || options.channelId.isNullOrEmpty()) return@setMethod null
            val from: Context = options.activity ?: this
            val intent = Intent(from, TabActivity::class.java)
                .putExtra("channelId", options.channelId)
                .putExtra("channelType", options.channelType)
            // NEW_TASK is needed when starting from the application context, since it is not an
            // Activity. Callers that pass an activity get the flag only when isNewTask is set.
            if (options.activity == null || options.isNewTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            from.startActivity(intent)
            null
        }
        // Lists that load more pages show the classic "load more" footer.
        com.scwang.smart.refresh.layout.SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> com.scwang.smart.refresh.footer.ClassicsFooter(context) }
        // Starts UserDetailActivity from the caller's own activity, with the uid as an extra; a
        // payload of any other type does nothing.
        EndpointManager.getInstance().setMethod("show_user_detail_activity") { p -> (p as? com.chat.base.endpoint.entity.UserDetailOptions)?.let { it.activity.startActivity(Intent(it.activity, com.chat.uikit.user.UserDetailActivity::class.java).putExtra("uid", it.uid)) } }
        // A group's receipt setting changed: open chats of the group read their channel again.
        EndpointManager.getInstance().setMethod("group_receipt_set") { p -> (p as? android.util.Pair<*, *>)?.let { ChatViewFragment.forChannel(it.first as String, WKChannelType.GROUP) { c -> c.reloadChannel() } }; null }
        // A disbanded or left group (or one handed to a new owner) closes its open chat.
        EndpointManager.getInstance().setMethod("wk_exit_chat") { p -> (p as? WKChannel)?.let { ChatViewFragment.forChannel(it.channelID, it.channelType) { c -> c.closeActivity() } }; null }
    }

    /**
     * A tapped card: a group_apply card lets its applicant into the group, a friend_apply card
     * shows the applicant, and any other card opens its scheme or url.
     */
    private fun onCardAction(action: JSONObject?) {
        if (action == null) return
        // optString returns an empty string for a missing key, so a card without applicant_uid
        // passes "" along.
        val applicant = action.optString("applicant_uid")
        val app = AppInitManager.getInstance().application
        // A card with no card_type falls into the else branch and is opened as a link.
        when (action.optString("card_type")) {
            "group_apply" -> GroupModel.getInstance().agreeApply(action.optString("group_id"), applicant, GroupInviteCallback())
            "friend_apply" -> app.startActivity(Intent(app, UserDetailActivity::class.java)
                .putExtra("uid", applicant).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            else -> try {
                // The scheme is used when it is not empty, otherwise the url. For example, an
                // empty scheme with a non-empty url opens the url.
                app.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.optString("scheme").ifEmpty { action.optString("url") })).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // When no app can handle the intent, the scheme string is shown as a toast; it is
                // empty when only a url was given.
                ToastUtils.getInstance().showToast(action.optString("scheme"))
            }
        }
    }

    /** "favorite_add" (media favorites from FavoriteSendCallback): the payload holds the item itself. */
    private fun addFavorite(params: Map<*, *>): Any? {
        // payload must be a JsonObject, and type and channel_type must be non-null Ints, or the
        // casts throw. The other string fields may be null.
        val payload = params["payload"] as JsonObject
        // str and int return "" and 0 for keys the payload lacks. So an image favorite carries no
        // cover_url or second, and a video or voice favorite carries no width or height.
        fun str(key: String) = payload.get(key)?.asString ?: ""
        fun int(key: String) = payload.get(key)?.asInt ?: 0
        // The toast context falls back to the application when no activity is passed.
        val context = params["activity"] as? Context ?: this
        FavoriteRepository.getInstance().addFavorite(
            params["type"] as Int, str("content"), str("cover_url"), int("second"), int("width"), int("height"),
            params["unique_key"] as String?, params["author_uid"] as String?, params["author_name"] as String?,
            params["channel_id"] as String?, params["channel_name"] as String?, params["channel_type"] as Int
        ) { code, msg ->
            if (code == 200) ToastUtils.getInstance().showToastSuccess(context.getString(R.string.favorite_success))
            else ToastUtils.getInstance().showToast(msg)
        }
        // Always returns null; the result reaches the user only through the toast.
        return null
    }
}

/**
 * The long-press favorite action. It gathers the message's key, author and channel, then builds
 * the favorite entry according to the content type.
 */
class FavoriteSendCallback(private val application: TSApplication) :
    MessageMenuItem.OnMenuClickListener {

    override fun onClick(mMsg: WKMsg, iConversationContext: ChatViewContract) {

        // messageID is used unless it is null or empty; otherwise clientMsgNO is used.
        val uniqueKey = mMsg.messageID?.takeIf { it.isNotEmpty() }
            ?: mMsg.clientMsgNO
        // A message without a sender channel stores empty author fields.
        val authorUid = mMsg.from?.channelID ?: ""
        val authorName = mMsg.from?.channelName ?: ""
        val channel = WKIM.getInstance().channelManager
            .getChannel(mMsg.channelID, mMsg.channelType)
        // The channel's remark takes priority over its name when not empty; a channel not found
        // locally gives an empty name.
        val channelName = if (channel != null) {
            channel.channelRemark?.takeIf { name -> name.isNotEmpty() } ?: channel.channelName
        } else {
            ""
        }
        val channelId = mMsg.channelID
        val channelType = mMsg.channelType

        when (val baseContent = mMsg.baseContentMsgModel) {
            is WKImageContent -> {
                val content = baseContent
                // content（原图）：本地优先
                val contentUrl = when {
                    !content.localPath.isNullOrEmpty() &&
                            File(content.localPath).exists() &&
                            File(content.localPath).length() > 0 -> content.localPath
                    !content.url.isNullOrEmpty() -> AppConfig.getFullUrl(content.url)
                    else -> ""
                }
                // With neither source available, the user sees favorite_empty_content and nothing
                // is stored.
                if (contentUrl.isEmpty()) {
                    ToastUtils.getInstance().showToast(application.getString(R.string.favorite_empty_content))
                    return
                }
                val payload = JsonObject()
                payload.addProperty("content", contentUrl)
                payload.addProperty("width", content.width)
                payload.addProperty("height", content.height)
                val params = HashMap<String, Any?>()
                // Images pass the message's own type, while video and voice pass the fixed values
                // 3 and 4.
                params["type"] = mMsg.type
                params["unique_key"] = uniqueKey
                params["author_uid"] = authorUid
                params["author_name"] = authorName
                params["channel_id"] = channelId
                params["channel_name"] = channelName
                params["channel_type"] = channelType.toInt()
                params["payload"] = payload
                // The application context is passed, so the result toast in addFavorite is shown
                // with it.
                params["activity"] = application.applicationContext
                EndpointManager.getInstance().invoke("favorite_add", params)
            }

            is WKVideoContent -> {
                val content = baseContent
                // 远程地址优先，其次本地文件
                val videoLocalUrl = when {
                    !content.url.isNullOrEmpty() -> AppConfig.getFullUrl(content.url)
                    !content.localPath.isNullOrEmpty() && File(content.localPath).exists() && File(
                        content.localPath
                    ).length() > 0 -> content.localPath
                    else -> ""
                }
                if (videoLocalUrl.isEmpty()) {
                    ToastUtils.getInstance().showToast(application.getString(R.string.favorite_empty_content))
                    return
                }
                // The cover follows the same order, but an empty cover is stored as "" and does
                // not stop the favorite.
                val coverLocalUrl = when {
                    !content.cover.isNullOrEmpty() -> AppConfig.getFullUrl(content.cover)
                    !content.coverLocalPath.isNullOrEmpty() && File(content.coverLocalPath).exists() && File(
                        content.coverLocalPath
                    ).length() > 0 -> content.coverLocalPath
                    else -> ""
                }
                val payload = JsonObject()
                payload.addProperty("content", videoLocalUrl)
                payload.addProperty("cover_url", coverLocalUrl)
                payload.addProperty("second", content.second)
                val params = HashMap<String, Any?>()
                params["type"] = 3
                params["unique_key"] = uniqueKey
                params["author_uid"] = authorUid
                params["author_name"] = authorName
                params["channel_id"] = channelId
                params["channel_name"] = channelName
                params["channel_type"] = channelType.toInt()
                params["payload"] = payload
                params["activity"] = application.applicationContext
                EndpointManager.getInstance().invoke("favorite_add", params)
            }

            is WKVoiceContent -> {
                val content = baseContent
                // 远程地址优先，其次本地文件
                val voiceUrl = when {
                    !content.url.isNullOrEmpty() -> AppConfig.getFullUrl(content.url)
                    !content.localPath.isNullOrEmpty() && File(content.localPath).exists() && File(
                        content.localPath
                    ).length() > 0 -> content.localPath
                    else -> ""
                }
                if (voiceUrl.isEmpty()) {
                    ToastUtils.getInstance().showToast(application.getString(R.string.favorite_empty_content))
                    return
                }
                val payload = JsonObject()
                payload.addProperty("content", voiceUrl)
                // Voice length comes from timeTrad and is stored under the same second key that
                // video uses.
                payload.addProperty("second", content.timeTrad)
                val params = HashMap<String, Any?>()
                params["type"] = 4
                params["unique_key"] = uniqueKey
                params["author_uid"] = authorUid
                params["author_name"] = authorName
                params["channel_id"] = channelId
                params["channel_name"] = channelName
                params["channel_type"] = channelType.toInt()
                params["payload"] = payload
                params["activity"] = application.applicationContext
                EndpointManager.getInstance().invoke("favorite_add", params)
            }

            else -> {
                // Any other content type is saved as text. Content that is not a WKTextContent
                // becomes an empty string, so such messages still store an entry, with no text.
                val content = (baseContent as? WKTextContent)?.content ?: ""

                // Text favorites go straight to FavoriteRepository with type 1, bypassing the
                // favorite_add endpoint and its payload.
                FavoriteRepository.getInstance().addFavorite(
                    1,
                    content,
                    "",
                    0,
                    0,
                    0,
                    uniqueKey,
                    authorUid,
                    authorName,
                    channelId,
                    channelName,
                    channelType.toInt()
                ) { code, msg ->
                    if (code.toShort() == 200.toShort()) {
                        ToastUtils.getInstance().showToastSuccess(
                            application.applicationContext.getString(R.string.favorite_success)
                        )
                    } else {
                        ToastUtils.getInstance().showToast(msg)
                    }
                }
            }
        }
    }
}

/**
 * Uploads in two steps. The first result carries an upload url, and the local file is then sent
 * there. Only the returned path, made full by AppConfig, reaches callback. Any failure along the
 * way shows upload_failed, and callback is not called. fileUrl is not used.
 */
class UploadUrlCallback(
    private val application: TSApplication,
    private val localPath: String?,
    private val callback: (String) -> Unit
) : UploadUtils.OnUploadUrlListener {

    override fun onResult(uploadUrl: String?, fileUrl: String?) {
        if (uploadUrl.isNullOrEmpty()) {
            ToastUtils.getInstance().showToast(application.getString(R.string.upload_failed))
            return
        }
        UploadUtils.getInstance().upload(
            uploadUrl,
            localPath,
            object : UploadUtils.OnUploadListener {
                override fun onSuccess(uploadedUrl: String?) {
                    // A success that returns no path is treated as a failure.
                    if (uploadedUrl.isNullOrEmpty()) {
                        ToastUtils.getInstance().showToast(application.getString(R.string.upload_failed))
                        return
                    }
                    callback.invoke(AppConfig.getFullUrl(uploadedUrl))
                }

                override fun onError() {
                    ToastUtils.getInstance().showToast(application.getString(R.string.upload_failed))
                }
            })
    }
}

class VideoPickPermissionCallback : PermissionUtils.OnPermissionResult {
    /**
     * Must be set before a granted result arrives, or reading the lateinit property throws.
     */
    lateinit var conversationContext: ChatViewContract

    override fun onResult(isOpen: Boolean) {
        if (isOpen) {
            // Opens the media picker for a single video in the chat's activity.
            ChooseMediaHelper.getInstance().chooseMedia(
                conversationContext.chatActivity, 1, true,
                ChooseMimeType.video, false,
                object : ChooseMediaHelper.OnChooseListener {
                    override fun onBack(paths: MutableList<*>) {
                        // Only the first result is used, and only when it is a video; anything
                        // else is dropped without notice.
                        if (paths.isNotEmpty() &&
                            (paths[0] as ChooseResult).model === ChooseResultModel.video
                        ) {
                            val videoContent = WKVideoContent()
                            // Cover, duration and size all come from the same picked path before
                            // the message is sent.
                            videoContent.coverLocalPath =
                                VideoUtils.getInstance()
                                    .getVideoCover((paths[0] as ChooseResult).path)
                            videoContent.localPath = (paths[0] as ChooseResult).path
                            // The duration returned by VideoUtils is divided by 1000 before being
                            // stored as second.
                            videoContent.second = VideoUtils.getInstance()
                                .getVideoDuration((paths[0] as ChooseResult).path) / 1000
                            videoContent.size = FileUtils.getInstance()
                                .getFileSize((paths[0] as ChooseResult).path)
                            conversationContext.sendMessage(videoContent)
                        }
                    }

                    override fun onCancel() {}
                })
        }
    }

    override fun clickResult(isCancel: Boolean) {}
}

/**
 * After a successful server call, copies key = value into the locally cached channel's
 * remoteExtraMap and saves the channel. The map is created when it is null. If the channel is not
 * cached locally, nothing is written. A failure shows msg, or the fallback text when msg is null.
 */
class SetChannelExtraCallback(
    private val channelInfo: ChannelInfo,
    private val key: String,
    private val value: Int
) : ResultCallback {

    override fun onResult(code: Int, msg: String?) {
        if (code.toShort() == 200.toShort()) {
            val channel = WKIM.getInstance().channelManager
                .getChannel(channelInfo.getChannelID(), channelInfo.getChannelType())
            if (channel != null) {
                if (channel.remoteExtraMap == null)
                    channel.remoteExtraMap = HashMap()
                channel.remoteExtraMap[key] = value
                WKIM.getInstance().channelManager.saveOrUpdateChannel(channel)
            }
        } else {
            ToastUtils.getInstance().showToast(msg ?: "设置失败")
        }
    }
}

/**
 * Writes breadcrumbs for create, resume, pause and destroy, named by the activity's simple class
 * name; the create entry also records the task id.
 */
class ActivityLifecycleLogger : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val name = activity.javaClass.simpleName
        BreadcrumbLog.recordLifecycle(name, "created", mapOf("task_id" to activity.taskId))
    }

    override fun onActivityStarted(activity: Activity) { }

    override fun onActivityResumed(activity: Activity) {
        // On every resume, the tracker's current activity is updated before the offline protection
        // check, which runs each time any screen comes back to the foreground.
        ActivityTracker.getInstance().setCurrentActivity(activity)
        val name = activity.javaClass.simpleName
        BreadcrumbLog.recordLifecycle(name, "resumed")
        OfflineProtectionManager.checkProtection()
    }

    override fun onActivityPaused(activity: Activity) {
        val name = activity.javaClass.simpleName
        BreadcrumbLog.recordLifecycle(name, "paused")
    }

    override fun onActivityStopped(activity: Activity) { }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) { }

    override fun onActivityDestroyed(activity: Activity) {
        val name = activity.javaClass.simpleName
        BreadcrumbLog.recordLifecycle(name, "destroyed")
    }
}

/**
 * 网络状态变化记录。
 */
class NetworkChangeCallback : ConnectivityManager.NetworkCallback() {

    /**
     * The last network type recorded. It starts as "unknown", so the first onAvailable logs unless
     * DeviceInfo also reports "unknown".
     */
    private var currentNetworkType = "unknown"

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        val newType = DeviceInfo.networkType()
        // Only changes are recorded: two onAvailable calls that report the same type produce a
        // single breadcrumb.
        if (newType != currentNetworkType) {
            currentNetworkType = newType
            BreadcrumbLog.record(
                "network_changed",
                mapOf("type" to newType, "available" to true)
            )
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Resetting to "none" makes the next onAvailable log even when its type matches the one
        // before the loss. For example, Wi-Fi lost and then Wi-Fi back records both events.
        currentNetworkType = "none"
        BreadcrumbLog.record(
            "network_changed",
            mapOf("type" to "none", "available" to false)
        )
    }
}

/**
 * 群邀请结果回调。
 */
class GroupInviteCallback : ResultCallback {
    /**
     * Logs every result, then shows the "allowed" toast on 200, or the server message (with a
     * fallback) otherwise.
     */
    override fun onResult(code: Int, msg: String?) {
        Log.d("CardAction", "邀请加群结果: code=$code, msg=$msg")
        if (code == 200) {
            ToastUtils.getInstance().showToast("已允许")
        } else {
            ToastUtils.getInstance().showToast(msg ?: "操作失败")
        }
    }
}
