package app.refresh.layout;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * 刷新控制内核
 */
public interface RefreshKernel {

    /**
     * 设置刷新组件
     * @param component 刷新组件
     * @param height 组件高度
     * @return 刷新控制内核
     */
    RefreshKernel setHeaderComponent(RefreshComponent component, int height);

    /**
     * 设置刷新状态
     * @param state 刷新状态
     * @return 刷新控制内核
     */
    RefreshKernel setState(RefreshState state);

    /**
     * 创建滚动动画
     *
     * @param distance 目标偏移量
     * @return 属性动画
     */
    ValueAnimator createAnimator(int distance);

    /**
     * 开始一个动画
     *
     * @param animator       动画
     * @param isDragAnimator 是否是拖动动画
     * @return RefreshKernel 接口
     */
    RefreshKernel startAnimator(Animator animator, boolean isDragAnimator);

    /**
     * 获取刷新内容
     *
     * @return 内容视图
     */
    RefreshContent getContent();

    /**
     * 偏移量变化
     * @param delta 变化量
     * @param drag 是否拖动
     * @return 刷新控制内核
     */
    RefreshKernel moveDelta(int delta, boolean drag);

    /**
     * 重置状态
     * @return 刷新控制内核
     */
    RefreshKernel resetState();

    /**
     * 运行动画
     * @param animator 动画
     * @param isDragAnimator 是否是拖动动画
     * @return RefreshKernel 接口
     */
    RefreshKernel runAnimator(Animator animator, boolean isDragAnimator);
}
