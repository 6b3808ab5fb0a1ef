/*
 * Builds VoFactoryTestBleApiServiceImpl objects for Dagger: each get() pulls a
 * VoFactoryTestGattManager from the held provider and passes it to the constructor. create() wraps
 * a provider in a new factory, and newInstance() builds directly from a manager the caller already
 * holds.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoFactoryTestBleApiServiceImpl_Factory implements Factory<VoFactoryTestBleApiServiceImpl> {
  private final Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider;

  public VoFactoryTestBleApiServiceImpl_Factory(
      Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider) {
    this.factoryTestGattManagerProvider = factoryTestGattManagerProvider;
  }

  @Override
  public VoFactoryTestBleApiServiceImpl get() {
    // The provider is asked again on every call, so whether services share one manager depends on
    // that provider's scoping.
    return newInstance(factoryTestGattManagerProvider.get());
  }

  public static VoFactoryTestBleApiServiceImpl_Factory create(
      Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider) {
    return new VoFactoryTestBleApiServiceImpl_Factory(factoryTestGattManagerProvider);
  }

  public static VoFactoryTestBleApiServiceImpl newInstance(VoFactoryTestGattManager factoryTestGatt) {
    return new VoFactoryTestBleApiServiceImpl(factoryTestGatt);
  }
}
