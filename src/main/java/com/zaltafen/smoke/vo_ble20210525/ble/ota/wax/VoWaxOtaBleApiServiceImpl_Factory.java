/*
 * Supplies VoWaxOtaBleApiServiceImpl objects through Dagger's Factory interface and holds
 * providers for a Context and a VoWaxOtaBleGattManage. Each get() call asks both providers and
 * passes their results, context first, to newInstance, which invokes the constructor, so every
 * call produces a separate object. create only wraps the providers.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota.wax;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoWaxOtaBleApiServiceImpl_Factory implements Factory<VoWaxOtaBleApiServiceImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<VoWaxOtaBleGattManage> gattManageProvider;

  public VoWaxOtaBleApiServiceImpl_Factory(Provider<Context> contextProvider,
      Provider<VoWaxOtaBleGattManage> gattManageProvider) {
    this.contextProvider = contextProvider;
    this.gattManageProvider = gattManageProvider;
  }

  @Override
  public VoWaxOtaBleApiServiceImpl get() {
    return newInstance(contextProvider.get(), gattManageProvider.get());
  }

  public static VoWaxOtaBleApiServiceImpl_Factory create(Provider<Context> contextProvider,
      Provider<VoWaxOtaBleGattManage> gattManageProvider) {
    return new VoWaxOtaBleApiServiceImpl_Factory(contextProvider, gattManageProvider);
  }

  public static VoWaxOtaBleApiServiceImpl newInstance(Context context,
      VoWaxOtaBleGattManage gattManage) {
    return new VoWaxOtaBleApiServiceImpl(context, gattManage);
  }
}
