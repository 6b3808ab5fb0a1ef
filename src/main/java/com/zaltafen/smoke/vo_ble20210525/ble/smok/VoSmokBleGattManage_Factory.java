/*
 * Supplies VoSmokBleGattManage objects to Dagger, combining a Context and a LogData read from two
 * providers at get() time. create() wraps the providers, and newInstance() builds directly from
 * values, in the same Context-then-LogData order the constructor uses.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok;

import android.content.Context;

import com.zaltafen.smoke.common.utils.LogData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoSmokBleGattManage_Factory implements Factory<VoSmokBleGattManage> {
  private final Provider<Context> contextProvider;

  private final Provider<LogData> logDataProvider;

  public VoSmokBleGattManage_Factory(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    this.contextProvider = contextProvider;
    this.logDataProvider = logDataProvider;
  }

  @Override
  public VoSmokBleGattManage get() {
    // Each call builds a new manager; both dependencies are looked up fresh from their providers.
    return newInstance(contextProvider.get(), logDataProvider.get());
  }

  public static VoSmokBleGattManage_Factory create(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    return new VoSmokBleGattManage_Factory(contextProvider, logDataProvider);
  }

  public static VoSmokBleGattManage newInstance(Context context, LogData logData) {
    return new VoSmokBleGattManage(context, logData);
  }
}
