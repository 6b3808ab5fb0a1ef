/*
 * Supplies the MutableLiveData list of LogLive entries by calling LogDataHelpr.INSTANCE.logData()
 * and rejecting a null result; create() always returns one shared, stateless factory held in a
 * nested holder class.
 */
package com.zaltafen.smoke.common.utils;

import androidx.lifecycle.MutableLiveData;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

public final class LogDataHelpr_LogDataFactory implements Factory<MutableLiveData<List<LogLive>>> {
  @Override
  public MutableLiveData<List<LogLive>> get() {
    return logData();
  }

  public static LogDataHelpr_LogDataFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MutableLiveData<List<LogLive>> logData() {
    // checkNotNullFromProvides throws if the helper returns null, so callers never receive a null
    // live data.
    return Preconditions.checkNotNullFromProvides(LogDataHelpr.INSTANCE.logData());
  }

  private static final class InstanceHolder {
    private static final LogDataHelpr_LogDataFactory INSTANCE = new LogDataHelpr_LogDataFactory();
  }
}
