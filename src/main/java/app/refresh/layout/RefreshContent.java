package app.refresh.layout;

import android.view.ViewGroup;

/**
 * 刷新内容
 */
public interface RefreshContent {

    /**
     * 返回内容视图
     * @return 内容视图
     */
    ViewGroup getLayout();

    /**
     * 设置是否启用内容布局NestedScrolling
     *
     * @param enable true 以启用
     * @return RefreshContent 接口
     */
    RefreshContent setEnableNested(boolean enable);
}
