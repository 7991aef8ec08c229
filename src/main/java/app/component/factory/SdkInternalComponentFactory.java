/*
 * Creates a k_2 with no container lookups; each call to create builds a new instance, since
 * nothing here caches one.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.sdkinternal.k_2;

/**
 * 组件工厂：创建无依赖的内部组件实例。
 */
public final class SdkInternalComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new k_2();
  }
}
