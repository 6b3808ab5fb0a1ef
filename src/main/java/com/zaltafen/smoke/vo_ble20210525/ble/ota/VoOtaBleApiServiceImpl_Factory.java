/*
 * Supplies VoOtaBleApiServiceImpl objects through Dagger's Factory interface. get() takes one
 * VoOtaBleGattManage from the stored provider and passes it to newInstance, which calls the
 * constructor. create builds the factory from a provider, and newInstance builds the service
 * directly from a dependency the caller already has.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoOtaBleApiServiceImpl_Factory implements Factory<VoOtaBleApiServiceImpl> {
  private final Provider<VoOtaBleGattManage> voOtaBleGattManageProvider;

  public VoOtaBleApiServiceImpl_Factory(Provider<VoOtaBleGattManage> voOtaBleGattManageProvider) {
    this.voOtaBleGattManageProvider = voOtaBleGattManageProvider;
  }

  @Override
  public VoOtaBleApiServiceImpl get() {
    return newInstance(voOtaBleGattManageProvider.get());
  }

  public static VoOtaBleApiServiceImpl_Factory create(
      Provider<VoOtaBleGattManage> voOtaBleGattManageProvider) {
    return new VoOtaBleApiServiceImpl_Factory(voOtaBleGattManageProvider);
  }

  public static VoOtaBleApiServiceImpl newInstance(VoOtaBleGattManage voOtaBleGattManage) {
    return new VoOtaBleApiServiceImpl(voOtaBleGattManage);
  }
}
