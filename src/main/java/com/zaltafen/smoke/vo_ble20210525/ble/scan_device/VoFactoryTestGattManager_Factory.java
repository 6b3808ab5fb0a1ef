/*
 * Supplies VoFactoryTestGattManager objects to Dagger from a Context and a LogData, each read from
 * its own provider when get() runs. create() builds the factory from the two providers, and
 * newInstance() constructs from ready values, with Context first and LogData second as the
 * constructor takes them.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device;

import android.content.Context;

import com.zaltafen.smoke.common.utils.LogData;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoFactoryTestGattManager_Factory implements Factory<VoFactoryTestGattManager> {
  private final Provider<Context> contextProvider;

  private final Provider<LogData> logDataProvider;

  public VoFactoryTestGattManager_Factory(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    this.contextProvider = contextProvider;
    this.logDataProvider = logDataProvider;
  }

  @Override
  public VoFactoryTestGattManager get() {
    // Context is fetched before LogData, and each call builds a new manager from whatever the
    // providers return at that moment.
    return newInstance(contextProvider.get(), logDataProvider.get());
  }

  public static VoFactoryTestGattManager_Factory create(Provider<Context> contextProvider,
      Provider<LogData> logDataProvider) {
    return new VoFactoryTestGattManager_Factory(contextProvider, logDataProvider);
  }

  public static VoFactoryTestGattManager newInstance(Context context, LogData logData) {
    return new VoFactoryTestGattManager(context, logData);
  }
}
