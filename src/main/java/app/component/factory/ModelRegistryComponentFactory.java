/*
 * Pairs Model.class with a provider for the internal model j_2 in a ModelManager.Registration;
 * SetComponentFactory later gathers these registrations into a ModelManager.
 */
package app.component.factory;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.mlkit.common.internal.model.j_2;

import app.model.Model;
import app.model.ModelManager;

/**
 * 组件工厂：将模型类型与对应组件的 provider 组装为注册项。
 */
public final class ModelRegistryComponentFactory implements ComponentFactory<Object> {

  @Override
  public final Object create(ComponentContainer container) {
    return new ModelManager.Registration(Model.class, container.getProvider(j_2.class));
  }
}
