package app.refresh;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import app.refresh.layout.ScrollableRefreshComponent;

/**
 * 刷新组合监听器，同时监听刷新、加载更多与状态改变事件
 */
public interface RefreshListenerAdapter extends OnRefreshLoadListener, StateChangeListener {

    /**
     * 头部开始动画
     * 
     * @param header 头部组件
     */
    void onHeaderStart(ScrollableRefreshComponent header, int headerHeight, int extendHeight);

    /**
     * 脚部开始动画
     * 
     * @param footer 脚部组件
     */
    void onFooterStart(RefreshFooter footer, int footerHeight, int extendHeight);

    /**
     * 脚部完成动画
     * 
     * @param footer 脚部组件
     */
    void onFooterFinish(RefreshFooter footer, int footerHeight, int extendHeight);

    /**
     * 头部完成动画
     * 
     * @param header 头部组件
     * @param isSuccess 是否成功
     */
    void onHeaderFinish(ScrollableRefreshComponent header, boolean isSuccess);

    /**
     * 脚部释放
     * 
     * @param footer 脚部组件
     * @param isSuccess 是否成功
     */
    void onFooterReleased(RefreshFooter footer, boolean isSuccess);

    /**
     * 头部移动
     * 
     * @param header 头部组件
     */
    void onHeaderMoving(ScrollableRefreshComponent header, int headerHeight, int extendHeight);

    /**
     * 头部拉拽
     * 
     * @param header 头部组件
     * @param percent 拖动百分比
     */
    void onHeaderPulling(ScrollableRefreshComponent header, boolean pullUp, float percent,
                   int offset, int headerHeight, int extendHeight);

    /**
     * 脚部拉拽
     * 
     * @param footer 脚部组件
     * @param percent 拖动百分比
     */
    void onFooterPulling(RefreshFooter footer, boolean pullUp, float percent,
                   int offset, int footerHeight, int extendHeight);
}
