package app.refresh;

import app.refresh.layout.RefreshContent;

/**
 * 刷新监听器
 */
public interface RefreshListener {

    /**
     * 刷新回调
     */
    void onRefresh(RefreshContent refreshLayout);
}
