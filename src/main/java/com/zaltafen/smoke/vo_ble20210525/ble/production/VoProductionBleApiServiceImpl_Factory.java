/*
 * Supplies VoProductionBleApiServiceImpl objects through Dagger's Factory interface. The factory
 * holds one provider of VoProductionBleGattManage. get() asks it on every call and passes the
 * result to newInstance, which calls the constructor. create builds the factory from the provider,
 * and newInstance builds the service directly from a gatt manager the caller already has.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoProductionBleApiServiceImpl_Factory implements Factory<VoProductionBleApiServiceImpl> {
  private final Provider<VoProductionBleGattManage> productionBleGattManageProvider;

  public VoProductionBleApiServiceImpl_Factory(Provider<VoProductionBleGattManage> productionBleGattManageProvider) {
    this.productionBleGattManageProvider = productionBleGattManageProvider;
  }

  @Override
  public VoProductionBleApiServiceImpl get() {
    return newInstance(productionBleGattManageProvider.get());
  }

  public static VoProductionBleApiServiceImpl_Factory create(
      Provider<VoProductionBleGattManage> productionBleGattManageProvider) {
    return new VoProductionBleApiServiceImpl_Factory(productionBleGattManageProvider);
  }

  public static VoProductionBleApiServiceImpl newInstance(
      VoProductionBleGattManage productionBleGattManage) {
    return new VoProductionBleApiServiceImpl(productionBleGattManage);
  }
}
