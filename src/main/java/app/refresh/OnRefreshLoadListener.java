package app.refresh;

/**
 * 刷新加载监听合并
 */
public interface OnRefreshLoadListener extends RefreshListener, LoadMoreListener {}
