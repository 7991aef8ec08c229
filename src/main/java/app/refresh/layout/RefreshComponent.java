package app.refresh.layout;

import android.view.View;

import app.refresh.StateChangeListener;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

/**
 * 刷新框架内组合部件接口(实现此接口来定制个性化布局)
 */
public interface RefreshComponent extends StateChangeListener {

    /**
     * 设置主题颜色
     * @param colors 主题颜色数组
     */
    void setPrimaryColors(int... colors);

    /**
     * 通知组件，初始化完成
     * @param kernel 刷新控制内核
     * @param height 视图区高度
     * @param extendHeight 拉伸最大高度
     */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /**
     * 动画开始
     * @param refreshLayout 刷新布局
     * @param height 视图区高度
     * @param extendHeight 拉伸最大高度
     */
    void onStartAnimator(RefreshContent refreshLayout, int height, int extendHeight);

    /**
     * 手指释放
     * @param refreshLayout 刷新布局
     * @param height 视图区高度
     * @param extendHeight 拉伸最大高度
     */
    void onReleased(RefreshContent refreshLayout, int height, int extendHeight);

    /**
     * The kernel pulls down or releases the events of this component. The event for the component to move
     * 内核拖动或释放时会执行此事件
     * @param isDragging 是否正在拖动
     * @param percent 拉伸比率
     * @param offset 拉伸偏移量
     * @param height 视图区高度
     * @param extendHeight 拉伸最大高度
     */
    void onMoved(boolean isDragging, float percent, int offset, int height, int extendHeight);

    /**
     * The kernel pulls down or releases the events of this component. The event for the component to move
     * 内核拖动或释放时会执行此事件
     * @param percent 拉伸比率
     * @param offset 拉伸偏移量
     * @param extendHeight 拉伸最大高度
     */
    void onMoving(float percent, int offset, int extendHeight);

    /**
     * 当回弹动画结束
     * @param offset 偏移量
     * @param velocity 动画瞬时速度
     * @param animated 是否使用动画
     * @return 是否已经结束
     */
    boolean onAnimationEnd(int offset, float velocity, boolean animated);

    /**
     * 获取布局类别
     * @see SpinnerStyle 类型
     * @return 布局类别
     */
    SpinnerStyle getSpinnerStyle();

    /**
     * 获取视图
     * @return 视图
     */
    View getView();


    /**
     * 完成事件
     * @param refreshLayout 刷新布局
     * @param success         成功
     */
    int onFinish(RefreshContent refreshLayout, boolean success);

    /**
     * Is support horizontal drag
     * 是否支持水平拖动
     */
    boolean isSupportHorizontalDrag();
}
