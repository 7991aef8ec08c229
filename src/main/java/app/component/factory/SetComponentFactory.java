/*
 * Collects every ModelManager.Registration contributed to the container through setOf and passes
 * that set to a new ModelManager, so all registrations share one manager.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

import java.util.Set;

import app.model.ModelManager;

/**
 * 组件工厂：收集容器中所有注册项并构造模型管理器。
 */
public final class SetComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    Set<ModelManager.Registration> publishers = container.setOf(ModelManager.Registration.class);
    return new ModelManager(publishers);
  }
}
