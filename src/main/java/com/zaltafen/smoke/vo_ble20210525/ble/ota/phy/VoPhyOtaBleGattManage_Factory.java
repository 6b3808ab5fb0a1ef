/*
 * Supplies VoPhyOtaBleGattManage objects: get() asks the stored Context provider on each call and
 * passes the result to newInstance, which constructs the object, while create wraps a Context
 * provider in a new factory.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota.phy;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoPhyOtaBleGattManage_Factory implements Factory<VoPhyOtaBleGattManage> {
  private final Provider<Context> contextProvider;

  public VoPhyOtaBleGattManage_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public VoPhyOtaBleGattManage get() {
    return newInstance(contextProvider.get());
  }

  public static VoPhyOtaBleGattManage_Factory create(Provider<Context> contextProvider) {
    return new VoPhyOtaBleGattManage_Factory(contextProvider);
  }

  public static VoPhyOtaBleGattManage newInstance(Context context) {
    return new VoPhyOtaBleGattManage(context);
  }
}
