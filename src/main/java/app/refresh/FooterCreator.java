package app.refresh;

import android.content.Context;

import app.refresh.layout.RefreshContent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;

/**
 * 脚部创建器接口
 */
public interface FooterCreator {

    /**
     * 创建脚部
     * 
     * @param context 上下文
     * @param layout 刷新布局
     * @return 脚部组件实例
     */
    RefreshFooter createFooter(Context context, RefreshContent layout);
}
