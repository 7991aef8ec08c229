package app.refresh;

import app.refresh.layout.RefreshContent;

/**
 * 加载更多监听器
 */
public interface LoadMoreListener {

    /**
     * 加载更多
     */
    void onLoadMore(RefreshContent refreshLayout);
}
