/*
 * Supplies the view model's qualified class name as a String by calling KeyModule.provide() and
 * rejecting a null result; create() returns one shared instance kept in a holder class.
 */
package com.zaltafen.smoke.devkit.ui.device;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DialogBleDeviceListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static DialogBleDeviceListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The same instance is returned every time, since the factory keeps no state.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(DialogBleDeviceListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final DialogBleDeviceListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DialogBleDeviceListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
