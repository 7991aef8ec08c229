/*
 * Builds the internal model j_2 from the sdkinternal j_2 instance in the container; the two
 * same-named classes sit in different packages.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.internal.model.j_2;

/**
 * 组件工厂：从容器取得依赖实例并构造模型组件。
 */
public final class ModelHolderComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new j_2(container.get(com.google.mlkit.common.sdkinternal.j_2.class));
  }
}
