package app.refresh;

import android.content.Context;

import app.refresh.layout.RefreshContent;

/**
 * 布局初始化器
 */
public interface LayoutInitializer {

    /**
     * 初始化回调
     * 
     * @param context 上下文
     * @param layout 刷新布局
     */
    void initLayout(Context context, RefreshContent layout);
}
