/*
 * Hands e_2 a Provider for k_2 instead of an instance, so resolving k_2 waits until that
 * provider's get is called.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.k_2;

/**
 * 组件工厂：以依赖的 provider 构造组件，依赖在使用时才获取。
 */
public final class ModelManagerComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new com.google.mlkit.common.sdkinternal.e_2(container.getProvider(k_2.class));
  }
}
