package app.component;

import android.content.Context;

import java.util.List;

/**
 * 组件初始化器接口。
 *
 * 功能说明：
 * - 创建组件实例
 * - 声明所依赖的其他初始化器
 */
public interface ComponentRegistrar<T> {

  /**
   * 创建组件实例。
   */
  T create(Context context);

  /**
   * 返回依赖列表。
   */
  List dependencies();
}
