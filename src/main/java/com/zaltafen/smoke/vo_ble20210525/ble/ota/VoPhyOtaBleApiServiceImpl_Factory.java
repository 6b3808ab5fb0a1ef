/*
 * Supplies VoPhyOtaBleApiServiceImpl objects through Dagger's Factory interface. The factory keeps
 * providers for a Context and a VoPhyOtaBleGattManage. get() asks both providers on each call and
 * passes their results, context first, to newInstance, which runs the constructor. create wraps
 * the two providers in a new factory, and newInstance can be called directly with values the
 * caller already has.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota;

import android.content.Context;

import com.zaltafen.smoke.vo_ble20210525.ble.ota.phy.VoPhyOtaBleGattManage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoPhyOtaBleApiServiceImpl_Factory implements Factory<VoPhyOtaBleApiServiceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<VoPhyOtaBleGattManage> gattManageProvider;

  public VoPhyOtaBleApiServiceImpl_Factory(Provider<Context> contextProvider,
      Provider<VoPhyOtaBleGattManage> gattManageProvider) {
    this.contextProvider = contextProvider;
    this.gattManageProvider = gattManageProvider;
  }

  @Override
  public VoPhyOtaBleApiServiceImpl get() {
    return newInstance(contextProvider.get(), gattManageProvider.get());
  }

  public static VoPhyOtaBleApiServiceImpl_Factory create(Provider<Context> contextProvider,
      Provider<VoPhyOtaBleGattManage> gattManageProvider) {
    return new VoPhyOtaBleApiServiceImpl_Factory(contextProvider, gattManageProvider);
  }

  public static VoPhyOtaBleApiServiceImpl newInstance(Context context,
      VoPhyOtaBleGattManage gattManage) {
    return new VoPhyOtaBleApiServiceImpl(context, gattManage);
  }
}
