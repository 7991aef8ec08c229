/*
 * Builds a d_2 from the j_2 instance fetched out of the component container; container.get
 * resolves that dependency when create runs.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.j_2;

/**
 * 组件工厂：从容器取得依赖实例并构造模型组件。
 */
public final class ModelComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new com.google.mlkit.common.sdkinternal.model.d_2(container.get(j_2.class));
  }
}
