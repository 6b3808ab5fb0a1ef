/*
 * Builds VoSmokBleApiServiceImpl objects for Dagger by taking a VoSmokBleGattManage from the
 * stored provider on each get() and handing it to the constructor. newInstance() skips the
 * provider for callers that already have the manager.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoSmokBleApiServiceImpl_Factory implements Factory<VoSmokBleApiServiceImpl> {
  private final Provider<VoSmokBleGattManage> smokVoBleGattManageProvider;

  public VoSmokBleApiServiceImpl_Factory(
      Provider<VoSmokBleGattManage> smokVoBleGattManageProvider) {
    this.smokVoBleGattManageProvider = smokVoBleGattManageProvider;
  }

  @Override
  public VoSmokBleApiServiceImpl get() {
    // Each call asks the provider again, so sharing of the manager follows the provider's scope.
    return newInstance(smokVoBleGattManageProvider.get());
  }

  public static VoSmokBleApiServiceImpl_Factory create(
      Provider<VoSmokBleGattManage> smokVoBleGattManageProvider) {
    return new VoSmokBleApiServiceImpl_Factory(smokVoBleGattManageProvider);
  }

  public static VoSmokBleApiServiceImpl newInstance(VoSmokBleGattManage smokVoBleGatt) {
    return new VoSmokBleApiServiceImpl(smokVoBleGatt);
  }
}
