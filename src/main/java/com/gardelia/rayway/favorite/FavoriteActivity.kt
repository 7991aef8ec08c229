/*
 * Shows the user's favorites as a paged list loaded from FavoriteRepository, 20 rows per request,
 * with pull-to-refresh replacing the list and load-more appending to it. Each loadData call arms a
 * 15-second timeout on the main-thread handler; the repository callback cancels it, and both paths
 * close the refresh or load-more spinner and recheck the empty view. pageNum is shared between
 * onRefresh, onLoadMore, the timeout and the callback, and is restored from the page each call
 * captured. A tap opens an image preview, a video player or audio playback depending on the row
 * type. A long press confirms and then deletes the row.
 */
package com.gardelia.rayway.favorite

import android.content.Intent
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import app.group.binding.FavoriteBinding
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.chat.base.act.PlayVideoActivity
import com.chat.base.base.WKBaseActivity
import com.chat.base.config.AppConfig
import com.chat.base.utils.DialogUtils
import com.chat.base.utils.ToastUtils
import com.chat.base.utils.UiThreadRunner
import com.gardelia.rayway.R

/**
 * 功能：收藏中心页面
 */
class FavoriteActivity : WKBaseActivity<FavoriteBinding>() {
    // adapter: 收藏列表适配器
    private val adapter = FavoriteListAdapter(ArrayList())
    
    // pageNum: 当前页码
    private var pageNum = 1
    
    // pageSize: 每页数量
    private val pageSize = 20
    
    // handler: 主线程 Handler（用于超时回调）
    private val handler = Handler(Looper.getMainLooper())
    
    // timeoutRunnable: 超时任务
    private var timeoutRunnable: Runnable? = null

    /**
     * 功能：检查空状态
     * 逻辑：当列表为空时显示空状态视图
     */
    private fun checkEmpty() {
        // 逻辑：约束 - 列表为空时显示空状态
        if (adapter.itemCount == 0) {
            // Called after every load outcome, after a delete and once at startup, so the empty
            // view follows the adapter's current row count.
            wkVBinding.emptyLayout.visibility = View.VISIBLE
        } else {
            wkVBinding.emptyLayout.visibility = View.GONE
        }
    }

    /**
     * The base class uses this to obtain the binding it exposes as wkVBinding.
     */
    override fun getViewBinding(): FavoriteBinding {
        // 逻辑：创建 ViewBinding 并返回
        return FavoriteBinding.inflate(layoutInflater)
    }

    /**
     * pageNum starts at 1, so this requests the first page and replaces the list.
     */
    override fun initData() {
        super.initData()
        
        // 逻辑：自动刷新，页面进入即加载数据
        wkVBinding.refreshLayout.autoRefresh()
        
        // 逻辑：加载第一页
        loadData(true)
    }

    override fun initListener() {
        super.initListener()
        
        // 逻辑：下拉刷新/上拉加载监听
        wkVBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1.
                pageNum = 1
                loadData(true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // pageNum is incremented before the request and rolled back on failure or timeout,
                // so a failed page is requested again by the next load more.
                pageNum++
                loadData(false)
            }
        })
        
        // 逻辑：列表项点击事件：根据类型处理不同操作
        adapter.setOnItemClickListener { adapter, view, position ->
            // 逻辑：获取点击的收藏项
            val model = adapter.getItem(position) as FavoriteEntity
            
            // 逻辑：处理图片收藏（type=2，查看大图）
            if (model.type == 2 && !model.content.isNullOrEmpty()) {
                // Only types 2, 3 and 4 with non-empty content react to a tap; any other row does
                // nothing. The row's imageView is passed both in the view list and as the current
                // view, with start index 0 for the single image.
                val imgList = listOf(AppConfig.getFullUrl(model.content))
                val imageView = view.findViewById<ImageView>(R.id.imageView)
                val views = ArrayList<View>()
                views.add(imageView)
                
                DialogUtils.getInstance().showImagePreview(this@FavoriteActivity, imgList, views, imageView, 0, ArrayList(), null, null)
            }
            
            // 逻辑：处理视频收藏（type=3，播放视频）
            if (model.type == 3 && !model.content.isNullOrEmpty()) {
                val intent = Intent(this@FavoriteActivity, PlayVideoActivity::class.java)
                intent.putExtra("url", AppConfig.getFullUrl(model.content))
                // A null cover_url is passed to getFullUrl as an empty string.
                intent.putExtra("coverImg", AppConfig.getFullUrl(model.cover_url ?: ""))
                startActivity(intent)
            }
            
            // 逻辑：处理音频收藏（type=4，播放音频）
            if (model.type == 4 && !model.content.isNullOrEmpty()) {
                val audioUrl = AppConfig.getFullUrl(model.content)
                playAudio(audioUrl)
            }
        }
        
        // 逻辑：列表长按事件：删除收藏
        adapter.setOnItemLongClickListener { adapter, view, position ->
            // 逻辑：获取长按的收藏项
            val model = adapter.getItem(position) as FavoriteEntity
            
            // 逻辑：显示确认删除对话框
            DialogUtils.getInstance().showConfirmDialog(
                this@FavoriteActivity,
                getString(R.string.message_tips),
                getString(R.string.confirm_delete_favorite),
                true,
                getString(R.string.cancel),
                getString(R.string.delete),
                0,
                resources.getColor(R.color.red, theme)
            ) { result ->
                // 逻辑：用户确认删除：调用删除接口
                if (result == 1) {
                    // The row is looked up by its id after the network reply, so a shifted
                    // list still removes the right row.
                    FavoriteRepository.getInstance().deleteFavorites(
                        listOf(model.id)
                    ) { code, msg ->
                        if (code.toShort() == 200.toShort()) {
                            // 逻辑：删除成功：从列表中移除
                            UiThreadRunner.run(this@FavoriteActivity) {
                                // When the row is no longer in the list, for example after a
                                // refresh, indexOfFirst returns -1 and nothing is removed, but the
                                // empty check still runs.
                                val index = this@FavoriteActivity.adapter.data.indexOfFirst { it.id == model.id }
                                if (index >= 0) {
                                    this@FavoriteActivity.adapter.removeAt(index)
                                }
                                checkEmpty()
                            }
                        } else {
                            // 逻辑：删除失败：显示错误提示
                            ToastUtils.getInstance().showToast(msg)

                        }
                    }
                }
            }
            
            // Returning true consumes the long press, so it is not also handled as a tap.
            true
        }
    }

    /**
     * 功能：加载收藏列表数据
     * 逻辑：调用仓库接口获取数据，处理加载结果
     *
     * @param isRefresh 是否为刷新操作
     */
    private fun loadData(isRefresh: Boolean) {
        // 逻辑：取消之前的超时任务
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        
        // 逻辑：调试日志：记录加载开始
        Log.d("FavoriteActivity", "loadData start, page=$pageNum")
        // Captures the page this call requests. The timeout and the callback restore pageNum from
        // this copy. For example, when load-more for page 3 fails, pageNum goes back to 2, and the
        // next load-more asks for page 3 again.
        val page = pageNum
        
        // 逻辑：创建超时任务（15秒）
        timeoutRunnable = Runnable {
            Log.d("FavoriteActivity", "loadData timeout")
            
            // 逻辑：超时：结束刷新
            if (isRefresh) {
                wkVBinding.refreshLayout.finishRefresh()
            } else {
                wkVBinding.refreshLayout.finishLoadMore()
                // On timeout, load-more undoes its increment, the same as on a failed reply; a
                // refresh has nothing to roll back.
                pageNum = page - 1
            }
            
            // 逻辑：检查空状态
            checkEmpty()
            
            // 逻辑：显示超时提示
            ToastUtils.getInstance().showToast(getString(R.string.request_timeout))

        }
        
        // 逻辑：启动超时任务
        handler.postDelayed(timeoutRunnable!!, 15000)
        
        // 逻辑：调用仓库加载列表
        FavoriteRepository.getInstance().listFavorites(
            pageNum,
            pageSize
        ) { code, msg, list ->
            // 逻辑：回调结果：清除超时任务
            timeoutRunnable?.let { handler.removeCallbacks(it) }
            
            // 逻辑：切换到主线程处理 UI 更新
            UiThreadRunner.run(this@FavoriteActivity) {
                // 逻辑：调试日志：记录加载结果
                Log.d("FavoriteActivity", "loadData callback code=${code}, listSize=${list?.size ?: -1}")
                
                // 逻辑：加载成功
                if (code.toShort() == 200.toShort()) {
                    if (isRefresh) {
                        // 逻辑：刷新：结束刷新，替换列表数据
                        wkVBinding.refreshLayout.finishRefresh()
                        wkVBinding.refreshLayout.setEnableLoadMore(true)
                        // Refresh drops all rows from earlier pages and shows only the first page.
                        adapter.setNewInstance(list?.toMutableList())
                    } else {
                        // 逻辑：加载更多：结束加载，追加列表数据
                        if (list != null && list.isNotEmpty()) {
                            wkVBinding.refreshLayout.finishLoadMore()
                            // Sets the current page back to the one this call requested.
                            pageNum = page
                            adapter.addData(list)
                        } else {
                            // 逻辑：无更多数据：结束加载，设置无更多
                            wkVBinding.refreshLayout.finishLoadMore()
                            // An empty page turns load more off; a later successful refresh turns
                            // it back on.
                            wkVBinding.refreshLayout.setEnableLoadMore(false)
                        }
                    }
                    // 逻辑：检查空状态
                    checkEmpty()
                } else {
                    // 逻辑：加载失败：结束刷新/加载
                    if (isRefresh) {
                        wkVBinding.refreshLayout.finishRefresh()
                    } else {
                        wkVBinding.refreshLayout.finishLoadMore()
                        // A failed load-more gives back the page it advanced.
                        pageNum = page - 1
                    }
                    // 逻辑：检查空状态
                    checkEmpty()
                    
                    // 逻辑：显示错误提示
                    ToastUtils.getInstance().showToast(msg)
                }
            }
        }
    }

    override fun initView() {
        super.initView()
        
        // 逻辑：设置 RecyclerView：线性布局 + 适配器
        wkVBinding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The adapter is attached while still empty, so the first checkEmpty shows the empty view
        // until data arrives.
        wkVBinding.recyclerView.adapter = adapter
        
        // 逻辑：初始状态检查空状态
        checkEmpty()
    }

    override fun setTitle(titleTv: TextView) {
        // 逻辑：使用统一标题模式：设置标题为"我的收藏"
        titleTv.text = getString(R.string.my_favorites)
    }

    /**
     * 逻辑：mediaPlayer: 音频播放器实例
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * 功能：播放音频 URL
     * 逻辑：使用 MediaPlayer 播放音频，处理播放错误
     *
     * @param url 音频 URL
     */
    private fun playAudio(url: String) {
        // Any exception thrown while setting up the player, such as from setDataSource, is caught
        // and shown as the play-failed toast.
        try {
            // 逻辑：释放之前的播放器
            mediaPlayer?.release()
            
            // 逻辑：创建新的 MediaPlayer 实例
            mediaPlayer = MediaPlayer().apply {
                // Only one player exists at a time: the previous one is released before this one
                // is built, so a new tap stops the audio already playing.
                setDataSource(url)
                
                // 逻辑：准备完成后开始播放
                setOnPreparedListener { mp ->
                    mp.start()
                }
                
                // 逻辑：播放完成后释放资源
                setOnCompletionListener { mp ->
                    mp.release()
                    // Clears the field so it no longer refers to the released player.
                    mediaPlayer = null
                }
                
                // 逻辑：播放出错时处理
                setOnErrorListener { mp, what, extra ->
                    mp.release()
                    mediaPlayer = null
                    ToastUtils.getInstance().showToast(getString(R.string.play_failed))
                    // Returning true marks the error as handled, so MediaPlayer does not also
                    // invoke the completion listener.
                    true
                }
                
                // 逻辑：开始异步准备
                prepareAsync()
            }
        } catch (e: Exception) {
            ToastUtils.getInstance().showToast(getString(R.string.play_failed))
        }
    }

    /**
     * Removing the pending timeout keeps its runnable from touching the views or showing a toast
     * after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        
        // 逻辑：清理超时任务
        timeoutRunnable?.let { handler.removeCallbacks(it) }
        
        // 逻辑：释放播放器资源
        mediaPlayer?.release()
        // The field is cleared to match the released state.
        mediaPlayer = null
    }
}
