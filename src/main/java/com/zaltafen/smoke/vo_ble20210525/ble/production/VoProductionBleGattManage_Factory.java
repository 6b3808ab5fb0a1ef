/*
 * Supplies VoProductionBleGattManage objects from two dependencies, an Android Context and a
 * LogData, each held as a Provider. get() asks both providers on every call and passes their
 * results, context first, to newInstance, which calls the constructor, so each call yields a new
 * object. create and the constructor only store the providers.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production;

import android.content.Context;

import com.zaltafen.smoke.common.utils.LogData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoProductionBleGattManage_Factory implements Factory<VoProductionBleGattManage> {
  private final Provider<Context> contextProvider;

  private final Provider<LogData> logDataProvider;

  public VoProductionBleGattManage_Factory(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    this.contextProvider = contextProvider;
    this.logDataProvider = logDataProvider;
  }

  @Override
  public VoProductionBleGattManage get() {
    return newInstance(contextProvider.get(), logDataProvider.get());
  }

  public static VoProductionBleGattManage_Factory create(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    return new VoProductionBleGattManage_Factory(contextProvider, logDataProvider);
  }

  public static VoProductionBleGattManage newInstance(Context context, LogData logData) {
    return new VoProductionBleGattManage(context, logData);
  }
}
