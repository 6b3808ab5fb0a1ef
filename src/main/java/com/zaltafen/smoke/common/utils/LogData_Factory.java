/*
 * Builds LogData objects around a live-data list of LogLive entries, taken from the injected
 * provider each time get() runs; newInstance lets a caller build LogData from a live data it
 * already holds.
 */
package com.zaltafen.smoke.common.utils;

import androidx.lifecycle.MutableLiveData;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class LogData_Factory implements Factory<LogData> {
  private final Provider<MutableLiveData<List<LogLive>>> logDataProvider;

  public LogData_Factory(Provider<MutableLiveData<List<LogLive>>> logDataProvider) {
    this.logDataProvider = logDataProvider;
  }

  @Override
  public LogData get() {
    // The provider is asked again on every call, so whether two LogData objects share one live
    // data depends on what that provider returns.
    return newInstance(logDataProvider.get());
  }

  public static LogData_Factory create(Provider<MutableLiveData<List<LogLive>>> logDataProvider) {
    return new LogData_Factory(logDataProvider);
  }

  public static LogData newInstance(MutableLiveData<List<LogLive>> logData) {
    return new LogData(logData);
  }
}
