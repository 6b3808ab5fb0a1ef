/*
 * Supplies the base URL string by calling autoBaseURl on NetWorkUrlModel.INSTANCE, so no module
 * object is held, and one shared factory serves every caller.
 */
package com.vo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetWorkUrlModel_AutoBaseURlFactory implements Factory<String> {
  @Override
  public String get() {
    return autoBaseURl();
  }

  public static NetWorkUrlModel_AutoBaseURlFactory create() {
    // The holder class is initialised on first access, so the JVM builds the single factory lazily
    // and only once.
    return InstanceHolder.INSTANCE;
  }

  public static String autoBaseURl() {
    return Preconditions.checkNotNullFromProvides(NetWorkUrlModel.INSTANCE.autoBaseURl());
  }

  private static final class InstanceHolder {
    private static final NetWorkUrlModel_AutoBaseURlFactory INSTANCE = new NetWorkUrlModel_AutoBaseURlFactory();
  }
}
