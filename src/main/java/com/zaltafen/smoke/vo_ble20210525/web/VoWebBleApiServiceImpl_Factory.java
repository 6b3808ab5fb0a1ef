/*
 * Builds VoWebBleApiServiceImpl objects for Dagger from a VoWebBleGattManage taken from the stored
 * provider on each get(). create() wraps a provider, and newInstance() constructs from a manager
 * already in hand.
 */
package com.zaltafen.smoke.vo_ble20210525.web;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoWebBleApiServiceImpl_Factory implements Factory<VoWebBleApiServiceImpl> {
  private final Provider<VoWebBleGattManage> voWebBleGattManageProvider;

  public VoWebBleApiServiceImpl_Factory(
      Provider<VoWebBleGattManage> voWebBleGattManageProvider) {
    this.voWebBleGattManageProvider = voWebBleGattManageProvider;
  }

  @Override
  public VoWebBleApiServiceImpl get() {
    // The provider is consulted on every call, so whether the manager is shared follows its
    // scoping.
    return newInstance(voWebBleGattManageProvider.get());
  }

  public static VoWebBleApiServiceImpl_Factory create(
      Provider<VoWebBleGattManage> voWebBleGattManageProvider) {
    return new VoWebBleApiServiceImpl_Factory(voWebBleGattManageProvider);
  }

  public static VoWebBleApiServiceImpl newInstance(VoWebBleGattManage voWebBleGattManage) {
    return new VoWebBleApiServiceImpl(voWebBleGattManage);
  }
}
