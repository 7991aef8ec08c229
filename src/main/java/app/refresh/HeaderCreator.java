package app.refresh;

import android.content.Context;

import app.refresh.layout.RefreshContent;
import app.refresh.layout.ScrollableRefreshComponent;

/**
 * 头部创建器接口
 */
public interface HeaderCreator {

    /**
     * 创建头部
     * 
     * @param context 上下文
     * @param layout 刷新布局
     * @return 头部组件实例
     */
    ScrollableRefreshComponent createHeader(Context context, RefreshContent layout);
}
