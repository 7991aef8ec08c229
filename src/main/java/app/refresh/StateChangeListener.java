package app.refresh;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import app.refresh.layout.RefreshContent;

/**
 * 状态改变监听器
 */
public interface StateChangeListener {

    /**
     * 刷新状态改变回调
     * 
     * @param refreshLayout 刷新布局
     * @param oldState 旧状态
     * @param newState 新状态
     */
    void onStateChanged(RefreshContent refreshLayout, RefreshState oldState, RefreshState newState);
}
