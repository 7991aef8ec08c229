/*
 * Builds the nested b_2.a_2 type around the sdkinternal a_2 instance, which the container resolves
 * when create is called.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * 组件工厂：从容器取得依赖实例并构造组件。
 */
public final class ModelLoaderComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new com.google.mlkit.common.sdkinternal.b_2.a_2(
        container.get(com.google.mlkit.common.sdkinternal.a_2.class));
  }
}
