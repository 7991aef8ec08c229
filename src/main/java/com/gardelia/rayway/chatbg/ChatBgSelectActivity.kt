/*
 * Lets the user choose a chat background for one channel from the gallery, the camera or a
 * built-in drawable. Each source ends up as a Bitmap that saveBackground writes as a PNG under
 * filesDir/theme/<channelId>_<channelType>/. It then broadcasts ACTION_CHAT_BG_CHANGED and closes
 * the screen. The gallery path copies the picked content Uri into cacheDir before decoding it. The
 * camera path goes through the permission check, then launchCamera, then the TakePicture callback,
 * and that callback reads the cameraFile field set just before launch. The channel id comes from
 * the launching intent; if it is missing, every apply method returns without saving or showing a
 * message.
 */
package com.gardelia.rayway.chatbg

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.statusbar.SystemBarUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.views.swipeback.SwipeBackActivity
import com.gardelia.rayway.R
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 聊天界面背景选择页面
 * 提供从相册选择、拍照、预设背景图三种方式
 */
class ChatBgSelectActivity : SwipeBackActivity() {

    private var channelId: String? = null
    /**
     * Read from the "channel_type" extra, which defaults to 1. It becomes part of the storage
     * folder name and is sent back in the broadcast.
     */
    private var channelType: Byte = 0
    /**
     * Set by launchCamera before the camera starts, so the TakePicture callback knows which file
     * the photo was written to.
     */
    private var cameraFile: File? = null

    /** 预设背景图资源列表 */
    private val presets: List<PresetBg> by lazy { buildPresets() }

    /** 从相册选择 */
    private val albumLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        val u = uri ?: return@registerForActivityResult
        // The Uri is null when the user backs out of the picker, and in that case nothing happens.
        handlePickedUri(u)
    }

    /** 拍照 */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
        if (success && cameraFile != null) {
            // When success is false, the temporary cache file is left as it is and no background
            // is applied.
            applyImageFile(cameraFile!!.absolutePath)
        }
    }

    /** 相机权限 */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) launchCamera()
        else ToastUtils.getInstance().showToastNormal(getString(R.string.permission_denied))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let {
            SystemBarUtils.setTransparentStatusBar(it)
            SystemBarUtils.setDarkStatusBar(it)
        }
        setContentView(R.layout.act_chat_bg_select)
        val statusBarHeight = SystemBarUtils.getStatusBarHeight(this)
        findViewById<View>(R.id.statusBarPlaceholder)?.let {
            // The status bar is made transparent above, so this placeholder is sized to the bar's
            // height to keep the content below it.
            it.layoutParams = it.layoutParams.apply { height = statusBarHeight }
            it.requestLayout()
        }
        channelId = intent.getStringExtra("channel_id")
        channelType = intent.getByteExtra("channel_type", 1)
        initView()
    }

    private fun initView() {
        findViewById<AppCompatImageView>(R.id.backIv).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleTv).text = getString(R.string.chat_bg)

        findViewById<View>(R.id.fromAlbumLayout).setOnClickListener { openGallery() }
        findViewById<View>(R.id.takePhotoLayout).setOnClickListener { requestCameraPermission() }

        val rv = findViewById<RecyclerView>(R.id.presetBgRecyclerView)
        rv.layoutManager = GridLayoutManager(this, 3)
        // Tapping a preset applies its drawable at once; there is no separate confirm step.
        rv.adapter = PresetAdapter(presets) { applyPresetResource(it.resId) }
    }

    private fun openGallery() {
        albumLauncher.launch("image/*")
    }

    private fun requestCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED
        ) {
            launchCamera()
        } else {
            permissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun launchCamera() {
        // The millisecond timestamp gives each capture its own file name in cacheDir.
        val tmpFile = File(cacheDir, "chat_bg_${System.currentTimeMillis()}.jpg")
        cameraFile = tmpFile
        // The authority must match a FileProvider declared for this package, and that provider
        // must expose cacheDir, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", tmpFile)
        cameraLauncher.launch(uri)
    }

    private fun handlePickedUri(uri: Uri) {
        val path = copyUriToCache(uri)
        if (path != null) applyImageFile(path)
        else ToastUtils.getInstance().showToast(getString(R.string.image_select_failed))
    }

    private fun copyUriToCache(uri: Uri): String? {
        // Any exception from opening or copying the stream returns null, and handlePickedUri turns
        // that into a failure toast.
        return try {
            val input: InputStream? = contentResolver.openInputStream(uri)
            val file = File(cacheDir, "chat_bg_picked_${System.currentTimeMillis()}.jpg")
            input?.use { ins -> file.outputStream().use { os -> ins.copyTo(os) } }
            file.absolutePath
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 把任意图片文件保存为聊天背景。
     */
    private fun applyImageFile(path: String) {
        val cid = channelId ?: return
        // The first pass only reads the image size, without allocating pixels, so a power-of-two
        // inSampleSize can be chosen before the real decode.
        val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, opts)
        val metrics = resources.displayMetrics
        val longSide = maxOf(opts.outWidth, opts.outHeight)
        val shortSide = minOf(opts.outWidth, opts.outHeight)
        val screenLong = maxOf(metrics.widthPixels, metrics.heightPixels)
        val screenShort = minOf(metrics.widthPixels, metrics.heightPixels)
        var sample = 1
        // The sample doubles only while the halved image still covers the screen on both axes,
        // using integer division. Example: a 6000x4000 image on a 1920x1080 screen gives
        // 3000>=1920 and 2000>=1080, so sample becomes 2; at 4, 1500<1920 stops the loop, and the
        // image decodes at 3000x2000.
        while (longSide / (sample * 2) >= screenLong && shortSide / (sample * 2) >= screenShort) sample *= 2
        opts.inJustDecodeBounds = false
        opts.inSampleSize = sample
        val bitmap: Bitmap? = try {
            BitmapFactory.decodeFile(path, opts)
        } catch (e: OutOfMemoryError) {
            null
        }
        if (bitmap == null) {
            ToastUtils.getInstance().showToast(getString(R.string.image_select_failed))
            return
        }
        saveBackground(bitmap, cid)
    }

    /**
     * 预设背景资源（drawable）。优先通过 BitmapFactory 直接解码，
     * 解码失败时把 drawable 绘制到新建的位图上。
     */
    private fun applyPresetResource(resId: Int) {
        val cid = channelId ?: return
        val bitmap: Bitmap? = try {
            // decodeResource returns null for drawables that are not bitmaps, such as vectors or
            // shapes, and those are drawn onto a canvas instead.
            BitmapFactory.decodeResource(resources, resId) ?: run {
                val dr = resources.getDrawable(resId, null) ?: return@run null
                val metrics = resources.displayMetrics
                // Shape and colour drawables report an intrinsic size of -1, so the screen size is
                // used in its place.
                val w = if (dr.intrinsicWidth > 0) dr.intrinsicWidth else metrics.widthPixels
                val h = if (dr.intrinsicHeight > 0) dr.intrinsicHeight else metrics.heightPixels
                val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bmp)
                dr.setBounds(0, 0, w, h)
                dr.draw(canvas)
                bmp
            }
        } catch (e: Exception) {
            // An exception here, such as a missing resource, gives the same failure toast as a
            // null bitmap.
            null
        }
        if (bitmap == null) {
            ToastUtils.getInstance().showToast(getString(R.string.chat_bg_set_fail))
            return
        }
        saveBackground(bitmap, cid)
    }

    private fun saveBackground(bitmap: Bitmap, cid: String) {
        val dir = File(filesDir, "theme")
        if (!dir.exists()) dir.mkdirs()
        // Each channel gets its own folder, for example "abc_1" for id abc and type 1. The file
        // name inside it is fixed, so a new choice overwrites the previous background.
        val channelDir = File(dir, "${cid}_${channelType.toInt()}")
        if (!channelDir.exists()) channelDir.mkdirs()
        val targetFile = File(channelDir, "chatbackgroud")
        try {
            FileOutputStream(targetFile).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)
            }
            // The channelId and channelType extras let receivers reload the background only for
            // the matching chat.
            val intent = Intent(ACTION_CHAT_BG_CHANGED).apply {
                putExtra("channelId", cid)
                putExtra("channelType", channelType)
            }
            sendBroadcast(intent)
            ToastUtils.getInstance().showToast(getString(R.string.chat_bg_set_success))
            // The screen closes only after a successful write; if the write fails, it stays open
            // so the user can try again.
            finish()
        } catch (e: Exception) {
            ToastUtils.getInstance().showToast(getString(R.string.chat_bg_set_fail))
        }
    }

    /** 预设背景 */
    data class PresetBg(val name: String, val resId: Int)

    private fun buildPresets(): List<PresetBg> {
        return listOf(
            PresetBg(getString(R.string.solid_color_bg), R.drawable.chat_bg_gray),
            PresetBg(getString(R.string.paper_pattern_bg), R.drawable.chat_bg_light),
        )
    }

    /** 预设背景适配器 */
    inner class PresetAdapter(
        private val items: List<PresetBg>,
        private val onClick: (PresetBg) -> Unit
    ) : RecyclerView.Adapter<PresetAdapter.PresetViewHolder>() {

        inner class PresetViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val imageView: ImageView = itemView.findViewById(R.id.bgImageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_chat_bg_preset, parent, false)
            return PresetViewHolder(view)
        }

        override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
            val item = items[position]
            holder.imageView.setImageResource(item.resId)
            // The click listener is reset on every bind, so a recycled row always applies the
            // preset it currently shows.
            holder.itemView.setOnClickListener { onClick(item) }
        }

        override fun getItemCount() = items.size
    }

    companion object {
        /**
         * Receivers must register for this exact action string to hear about background changes.
         */
        const val ACTION_CHAT_BG_CHANGED = "com.gardelia.rayway.CHAT_BG_CHANGED"
    }
}
