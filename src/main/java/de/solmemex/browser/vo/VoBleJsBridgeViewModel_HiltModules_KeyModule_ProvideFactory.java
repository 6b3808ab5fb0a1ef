/*
 * Supplies the view model key string from KeyModule.provide as a Dagger Factory, sharing one
 * instance held in InstanceHolder. provide rejects a null result, as Dagger requires of provides
 * methods.
 */
package de.solmemex.browser.vo;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VoBleJsBridgeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static VoBleJsBridgeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(VoBleJsBridgeViewModel_HiltModules.KeyModule.provide());
  }

  // The holder class is initialized only when create first reads INSTANCE, and JVM class
  // initialization makes that creation thread-safe.
  private static final class InstanceHolder {
    private static final VoBleJsBridgeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoBleJsBridgeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
