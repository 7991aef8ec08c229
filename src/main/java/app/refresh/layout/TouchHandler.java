package app.refresh.layout;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import app.refresh.ViewEventListener;

/**
 * 触摸处理
 */
public interface TouchHandler {

    /**
     * 绑定
     * @param kernel 刷新内核
     * @param content 刷新内容
     * @param fixedView 固定视图
     */
    void onAttached(RefreshKernel kernel, View content, View fixedView);

    /**
     * 获取内容视图
     * @return 内容视图
     */
    View getContentView();

    /**
     * 获取视图
     * @return 视图
     */
    View getView();

    /**
     * 设置开启下拉刷新
     * @param enable 是否启用
     */
    void setEnableRefreshing(boolean enable);

    /**
     * 获取更新监听器
     * @return 更新监听器
     */
    ValueAnimator.AnimatorUpdateListener createUpdateListener(int viewHeight);

    /**
     * 设置刷新监听
     * @param refreshListener 刷新监听
     */
    void setRefreshListener(ViewEventListener refreshListener);

    /**
     * 是否开启下拉刷新
     * @return 是否开启
     */
    boolean isRefreshEnabled();

    /**
     * 触摸事件
     * @param ev 触摸事件
     */
    void onTouchEvent(MotionEvent ev);

    /**
     * 测量
     * @param widthMeasureSpec 水平测量规定
     * @param heightMeasureSpec 垂直测量规定
     * @param height 测量高度
     */
    void onMeasure(int widthMeasureSpec, int heightMeasureSpec, int height);

    /**
     * 是否可滚动
     * @return 是否可滚动
     */
    boolean isScrollable();
}
