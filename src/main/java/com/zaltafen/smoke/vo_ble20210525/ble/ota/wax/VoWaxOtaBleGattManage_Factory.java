/*
 * Supplies VoWaxOtaBleGattManage objects: get() asks the stored Context provider each time it is
 * called and passes that Context to newInstance, which constructs the object, while create just
 * wraps the provider in a new factory.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota.wax;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoWaxOtaBleGattManage_Factory implements Factory<VoWaxOtaBleGattManage> {
  private final Provider<Context> contextProvider;

  public VoWaxOtaBleGattManage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoWaxOtaBleGattManage get() {
    return newInstance(contextProvider.get());
  }

  public static VoWaxOtaBleGattManage_Factory create(Provider<Context> contextProvider) {
    return new VoWaxOtaBleGattManage_Factory(contextProvider);
  }

  public static VoWaxOtaBleGattManage newInstance(Context context) {
    return new VoWaxOtaBleGattManage(context);
  }
}
