/*
 * Supplies VoWebBleGattManage objects to Dagger, reading a Context and a LogData from their
 * providers each time get() runs. create() builds the factory from the two providers, and
 * newInstance() takes ready values in Context-then-LogData order.
 */
package com.zaltafen.smoke.vo_ble20210525.web;

import android.content.Context;

import com.zaltafen.smoke.common.utils.LogData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoWebBleGattManage_Factory implements Factory<VoWebBleGattManage> {
  private final Provider<Context> contextProvider;

  private final Provider<LogData> logDataProvider;

  public VoWebBleGattManage_Factory(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    this.contextProvider = contextProvider;
    this.logDataProvider = logDataProvider;
  }

  @Override
  public VoWebBleGattManage get() {
    // Each call yields a new manager built from the providers' current results.
    return newInstance(contextProvider.get(), logDataProvider.get());
  }

  public static VoWebBleGattManage_Factory create(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    return new VoWebBleGattManage_Factory(contextProvider, logDataProvider);
  }

  public static VoWebBleGattManage newInstance(Context context, LogData logData) {
    return new VoWebBleGattManage(context, logData);
  }
}
