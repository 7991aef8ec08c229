/*
 * Shows a group's avatar and lets the user save it to the photo gallery, while managers can also
 * replace it with a camera shot or a picked image. A menu choice may first go through a runtime
 * permission request, with pendingAction carrying the chosen action until the permission result
 * arrives. Camera shots and picked images become files in cacheDir and are passed to uploadAvatar,
 * whose success path clears the image caches, assigns a new avatar cache key and reloads the
 * display after a delay. When the channel has no avatar URL, a composite built from the member
 * list is shown instead and uploaded once in the background.
 */
package com.gardelia.rayway.group.avatar

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.AppConfig
import com.chat.base.config.ConfigHolder
import com.chat.base.net.ud.UploadManager
import com.chat.base.ui.components.AvatarView
import com.chat.base.utils.LogUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.gardelia.rayway.R
import com.lorvevan.wukongim.WKIM
import com.lorvevan.wukongim.entity.WKChannelMember
import com.lorvevan.wukongim.entity.WKChannelType
import app.group.binding.GroupAvatarBinding
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.UUID

class GroupAvatarActivity : WKBaseActivity<GroupAvatarBinding>() {

    companion object {
        /**
         * Requested action codes stored in pendingAction; only ACTION_CAMERA and ACTION_SAVE_IMAGE
         * are dispatched in the permission callback.
         */
        private const val TAG = "GroupAvatarDebug"
        private const val ACTION_NONE = 0
        private const val ACTION_CAMERA = 1
        private const val ACTION_SAVE_IMAGE = 3
    }

    /**
     * Set in initView from the "groupNo" intent extra; every upload, cache and preference key is
     * derived from it.
     */
    private lateinit var groupNo: String
    /**
     * True when the current user's member record has any role other than 0; it decides which menu
     * entries are visible.
     */
    private var isManager = false
    private var members: List<WKChannelMember> = mutableListOf()

    /**
     * Holds the target file between launchCamera and the TakePicture result, because the contract
     * only returns a success flag.
     */
    private var cameraFile: File? = null
    private var bottomSheetDialog: BottomSheetDialog? = null
    /**
     * Remembers which action asked for permission so the shared permission callback can resume it;
     * it is reset to ACTION_NONE after every result.
     */
    private var pendingAction = ACTION_NONE

    /**
     * A null uri means the picker was dismissed, so nothing is uploaded.
     */
    private val pickImageLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) {
                handleSelectedImage(uri)
            }
        }

    private val takePhotoLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
            if (success) {
                cameraFile?.let { file ->
                    uploadAvatar(file.absolutePath, showToast = true)
                }
            }
        }

    /**
     * Shared by the camera and save flows, and a single denied permission cancels the whole
     * pending action. For example, if CAMERA is refused, the denial toast is shown and
     * pendingAction goes back to ACTION_NONE without opening the camera.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val denied = result.any { !it.value }
            if (denied) {
                ToastUtils.getInstance().showError(getString(R.string.permission_denied))
                pendingAction = ACTION_NONE
                return@registerForActivityResult
            }

            when (pendingAction) {
                ACTION_CAMERA -> launchCamera()
                ACTION_SAVE_IMAGE -> saveImageToGallery()
            }
            pendingAction = ACTION_NONE
        }


    /**
     * 上传完成后的统一刷新
     */
    private fun refreshAllAfterUpload(){
        AvatarView.clearCache(groupNo, WKChannelType.GROUP)

        Glide.get(this).clearMemory()
        Thread{
            Glide.get(this).clearDiskCache()
        }.start()

        WKIM.getInstance().channelManager.fetchChannelInfo(
            groupNo,
            WKChannelType.GROUP
        )

        val newKey = UUID.randomUUID().toString().replace("-", "")

        WKIM.getInstance().channelManager.updateAvatarCacheKey(
            groupNo,
            WKChannelType.GROUP,
            newKey
        )

        LogUtils.debug(TAG, "refreshAllAfterUpload newKey=$newKey")

        Handler(Looper.getMainLooper()).postDelayed({

            val channel = WKIM.getInstance()
                .channelManager
                .getChannel(groupNo, WKChannelType.GROUP)

            LogUtils.debug(
                TAG,
                "delayed refresh channel.avatar=${channel?.avatar}, cacheKey=${channel?.avatarCacheKey}"
            )

            UiThreadRunner.run(this) {

                loadMembers()
                refreshAvatarDisplay()
            }

            val intent = Intent("com.gardelia.rayway.GROUP_AVATAR_UPDATED")
            intent.putExtra("groupNo", groupNo)
            sendBroadcast(intent)

        }, 1500)
    }

    /**
     * 从相册选择图片后
     */
    private fun handleSelectedImage(uri: Uri) {
        // The content Uri is copied into cacheDir first because uploadAvatar needs a file path.
        val file = copyUriToCacheFile(uri)
        if (file != null) {
            uploadAvatar(file.absolutePath, true)
        } else {
            ToastUtils.getInstance().showError(getString(R.string.image_select_failed))
        }
    }
    /**
     * 自动上传群头像
     */
    private fun autoUploadAvatar(bitmap: Bitmap) {
        // The preference flag is per group and is written before the upload starts, so this method
        // uploads at most once per group on this device, even if that upload then fails.
        val key = "group_avatar_auto_uploaded_$groupNo"
        val prefs = getSharedPreferences("group_avatar_prefs", Context.MODE_PRIVATE)
        if (prefs.getBoolean(key, false)) {
            return
        }

        prefs.edit().putBoolean(key, true).apply()

        try {
            // The fixed file name means a later call for the same group overwrites the earlier
            // PNG.
            val file = File(cacheDir, "group_avatar_auto_$groupNo.png")

            FileOutputStream(file).use { out: OutputStream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }

            // Passing false keeps the upload silent, so neither a success nor a failure toast is
            // shown.
            uploadAvatar(file.absolutePath, false)

        } catch (e: Exception) {
            e.printStackTrace()
            LogUtils.debug(TAG, "autoUploadGroupAvatar failed: ${e.message}")
        }
    }

    /**
     * Both callbacks hide the title-bar spinner that was started here, and only onSuccess goes on
     * to the refresh chain. The URL is built by plain concatenation, so apiUrl must end with a
     * slash: with apiUrl "X/" and groupNo "g7" the target is "X/groups/g7/avatar".
     */
    private fun uploadAvatar(path: String, showToast: Boolean) {
        showTitleRightLoading()

        val uploadUrl = "${AppConfig.apiUrl}groups/${groupNo}/avatar"

        UploadManager.getInstance().upload(
            uploadUrl,
            path,
            object : UploadManager.UploadCallback {

                override fun onSuccess(url: String) {

                    hideUploadLoading()

                    if (showToast) {
                        ToastUtils.getInstance()
                            .showSuccess(getString(R.string.avatar_update_success))
                    }

                    LogUtils.debug(TAG, "upload onSuccess url=$url")

                    afterUploadSuccess()
                }

                override fun onError() {

                    hideUploadLoading()

                    if (showToast) {
                        ToastUtils.getInstance()
                            .showError(getString(R.string.avatar_update_failed))
                    } else {
                        LogUtils.debug(TAG, "auto upload avatar failed silently")
                    }
                }
            }
        )
    }

    /**
     * 上传成功后真正的刷新入口
     */
    private fun afterUploadSuccess() {
        refreshAllAfterUpload()
    }


    private fun hideUploadLoading() {
        hideTitleRightLoading()
    }

    private fun launchCamera() {
        // A timestamped name gives each shot its own file, and cameraFile keeps a reference to it
        // for the result callback.
        val file = File(cacheDir, "group_avatar_${System.currentTimeMillis()}.jpg")
        cameraFile = file
        // The authority "$packageName.fileprovider" must match a FileProvider declared for this
        // app, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", file)
        takePhotoLauncher.launch(uri)
    }

    /**
     * 将相册返回的 Uri 复制到缓存文件
     */
    private fun copyUriToCacheFile(uri: Uri): File? {
        return try {
            // openInputStream returning null ends the copy with a null result, which
            // handleSelectedImage reports as a selection failure.
            val input = contentResolver.openInputStream(uri) ?: return null
            val tempFile = File(cacheDir, "group_avatar_selected_${System.currentTimeMillis()}.jpg")
            FileOutputStream(tempFile).use { outputStream ->
                input.copyTo(outputStream)
            }
            input.close()
            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }


    private fun loadMembers() {
        // Fetching is skipped once the activity is closing, because the callback writes to view
        // bindings.
        if (isFinishing || isDestroyed) return

        val memberManager = WKIM.getInstance().channelMembersManager

        memberManager.fetchMembers(
            groupNo,
            WKChannelType.GROUP,
        ) { list, _ ->

            // 再次安全校验
            if (isFinishing || isDestroyed) return@fetchMembers

            // A null member list is treated as empty, so setMembers always receives a list.
            members = list ?: mutableListOf()

            // 绑定成员数据
            wkVBinding.groupAvatarView.setMembers(members)
        }
    }



    private fun saveImageToGallery(){
        // The bitmap exists only after the composite view has finished drawing, so saving fails
        // with a toast if it is not ready yet.
        val bitmap = wkVBinding.groupAvatarView.currentBitmap
        if (bitmap == null){
            ToastUtils.getInstance().showError(getString(R.string.save_image_failed))
            return
        }

        val filename = "group_avatar_${groupNo}_${System.currentTimeMillis()}.png"

        // From API 29 the image is inserted through MediaStore into Pictures, which needs no
        // storage permission. Older versions write straight to the public Pictures directory and
        // then broadcast a media scan so the gallery picks up the file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val values = ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, filename)
                put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            }

            val uri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )

            // If insert returns null, the method exits without any toast.
            uri?.let {
                try {
                    contentResolver.openOutputStream(it)?.use { stream ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    }

                    ToastUtils.getInstance()
                        .showSuccess(getString(R.string.save_image_success))

                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.getInstance()
                        .showError(getString(R.string.save_image_failed))
                }
            }

        } else {

            val picturesDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)

            val file = File(picturesDir, filename)

            try {
                FileOutputStream(file).use {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }

                val intent =
                    Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                        data = Uri.fromFile(file)
                    }
                sendBroadcast(intent)

                ToastUtils.getInstance()
                    .showSuccess(getString(R.string.save_image_success))

            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.getInstance()
                    .showError(getString(R.string.save_image_failed))
            }
        }
    }


    private fun requestGalleryPermission() {
        // Permissions depend on API level: 33+ asks for READ_MEDIA_IMAGES, below 29 for
        // WRITE_EXTERNAL_STORAGE, and 29–32 for nothing. For example, on API 30 the list stays
        // empty and saving starts at once.
        val permissions = mutableListOf<String>()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES)
                != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            }
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != android.content.pm.PackageManager.PERMISSION_GRANTED
            ) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            }
        }

        if (permissions.isEmpty()) {
            saveImageToGallery()
            return
        }

        // pendingAction is set before launching so the callback knows to resume saving.
        pendingAction = ACTION_SAVE_IMAGE
        permissionLauncher.launch(permissions.toTypedArray())
    }


    private fun requestCameraPermission() {
        val permissions = mutableListOf<String>()

        // If CAMERA is already granted, the list stays empty and the camera opens without a
        // prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            permissions.add(Manifest.permission.CAMERA)
        }

        if (permissions.isEmpty()) {
            launchCamera()
            return
        }

        pendingAction = ACTION_CAMERA
        permissionLauncher.launch(permissions.toTypedArray())
    }

    private fun showBottomMenu() {
        // Returns early so that a second tap on the title icon cannot stack another sheet over an
        // open one.
        if (bottomSheetDialog?.isShowing == true) return
        val dialog = BottomSheetDialog(this)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_group_avatar_menu, null)

        val tvTakePhoto = view.findViewById<TextView>(R.id.tvTakePhoto)
        val tvChooseFromAlbum = view.findViewById<TextView>(R.id.tvChooseFromAlbum)
        val tvSaveImage = view.findViewById<TextView>(R.id.tvSaveImage)
        val tvCancel = view.findViewById<TextView>(R.id.tvCancel)
        val divider1 = view.findViewById<View>(R.id.divider1)
        val divider2 = view.findViewById<View>(R.id.divider2)

        // 普通成员只能看到保存到相册
        if (!isManager) {
            tvTakePhoto.visibility = View.GONE
            tvChooseFromAlbum.visibility = View.GONE
            divider1.visibility = View.GONE
            divider2.visibility = View.GONE
        }

        // Each entry dismisses the sheet before starting its action, so the sheet is gone before
        // any permission prompt or picker opens.
        tvTakePhoto.setOnClickListener {
            dialog.dismiss()
            requestCameraPermission()
        }

        tvChooseFromAlbum.setOnClickListener {
            dialog.dismiss()
            openGallery()
        }

        tvSaveImage.setOnClickListener {
            dialog.dismiss()
            requestGalleryPermission()
        }

        tvCancel.setOnClickListener {
            dialog.dismiss()
        }

        dialog.setContentView(view)
        // Kept so the isShowing guard and onDestroy can reach the current sheet.
        bottomSheetDialog = dialog
        dialog.show()
    }

    /**
     * 打开相册选择图片
     */
    private fun openGallery() {
        pickImageLauncher.launch("image/*")
    }

    /**
     * 更新头像显示逻辑
     */
    private fun refreshAvatarDisplay() {
        if (isFinishing || isDestroyed) return

        val channel = WKIM.getInstance()
            .channelManager
            .getChannel(groupNo, WKChannelType.GROUP)

        val avatarUrl = channel?.avatar

        // An empty string counts the same as a missing avatar, so the composite view is shown.
        val hasUploaded = !avatarUrl.isNullOrEmpty()

        LogUtils.debug(TAG, "refreshAvatarDisplay avatarUrl=$avatarUrl, hasUploaded=$hasUploaded")

        if (!avatarUrl.isNullOrEmpty()) {
            // Only values beginning with "http" are loaded as they are; any other non-empty value
            // is replaced by AppConfig.avatarUrl(groupNo).
            val loadUrl = if (avatarUrl.startsWith("http")) {
                avatarUrl
            } else {
                // 兼容相对路径
                AppConfig.avatarUrl(groupNo)
            }

            LogUtils.debug(TAG, "refreshAvatarDisplay loadUrl=$loadUrl")

            wkVBinding.uploadedAvatarIv.visibility = View.VISIBLE
            wkVBinding.groupAvatarView.visibility = View.GONE

            // Both Glide caches are bypassed so that a new image uploaded to the same URL shows up
            // instead of a stale copy.
            Glide.with(this)
                .load(loadUrl)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar)
                .into(wkVBinding.uploadedAvatarIv)

        } else {

            wkVBinding.uploadedAvatarIv.visibility = View.GONE
            wkVBinding.groupAvatarView.visibility = View.VISIBLE

            // When the composite finishes loading, its bitmap is read in a post to the view and
            // uploaded once through autoUploadAvatar. Both the listener and the post check that
            // the activity is still alive first.
            wkVBinding.groupAvatarView.setOnAvatarLoadedListener {

                if (isFinishing || isDestroyed) return@setOnAvatarLoadedListener

                wkVBinding.groupAvatarView.post {
                    if (isFinishing || isDestroyed) return@post

                    val bitmap = wkVBinding.groupAvatarView.currentBitmap
                    if (bitmap != null) {
                        autoUploadAvatar(bitmap)
                    }
                }
            }
        }
    }


    override fun getRightIvResourceId(imageView: ImageView): Int {
        return R.drawable.ic_more_vert
    }

    override fun setTitle(titleTv: TextView) {
        titleTv.text = getString(R.string.group_avatar_title)
    }

    override fun initView() {
        // A missing extra becomes an empty string, and the activity then finishes before any
        // member or channel lookup runs.
        groupNo = intent.getStringExtra("groupNo") ?: ""
        if (TextUtils.isEmpty(groupNo)) {
            finish()
            return
        }

        val uid = ConfigHolder.getInstance().uid
        val member = WKIM.getInstance().channelMembersManager
            .getMember(groupNo, WKChannelType.GROUP, uid)
        // Only the locally stored member record is read here, so a user with no record is treated
        // as an ordinary member.
        isManager = member != null && member.role != 0

        loadMembers()
        refreshAvatarDisplay()

        val channel = WKIM.getInstance().channelManager.getChannel(groupNo, WKChannelType.GROUP)
        LogUtils.debug(TAG, "initView channel.avatar=${channel?.avatar}, cacheKey=${channel?.avatarCacheKey}")
    }

    override fun getViewBinding(): GroupAvatarBinding {
        return GroupAvatarBinding.inflate(layoutInflater)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing an open sheet on destroy keeps its window from outliving the activity.
        bottomSheetDialog?.dismiss()
    }

    override fun rightLayoutClick() {
        // The title bar's right icon (ic_more_vert) opens the action sheet.
        showBottomMenu()
    }
}
