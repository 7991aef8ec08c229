/*
 * Component factory that ignores the container and returns whatever the static a_2.a() call
 * yields, with no dependency lookups of its own.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * 组件工厂：通过静态工厂方法获取组件实例。
 */
public final class MlKitRegistrarFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return com.google.mlkit.common.sdkinternal.a_2.a();
  }
}
