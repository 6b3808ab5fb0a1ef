/*
 * Builds VoDataStore objects for Dagger from a Context taken from the stored provider on each
 * get(). create() wraps the provider, and newInstance() builds from a Context already held.
 */
package com.zaltafen.smoke.vo_http20210514.store.data_store;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoDataStore_Factory implements Factory<VoDataStore> {
  private final Provider<Context> mContextProvider;

  public VoDataStore_Factory(Provider<Context> mContextProvider) {
    this.mContextProvider = mContextProvider;
  }

  @Override
  public VoDataStore get() {
    // A new store is built on every call; the Context comes fresh from the provider.
    return newInstance(mContextProvider.get());
  }

  public static VoDataStore_Factory create(Provider<Context> mContextProvider) {
    return new VoDataStore_Factory(mContextProvider);
  }

  public static VoDataStore newInstance(Context mContext) {
    return new VoDataStore(mContext);
  }
}
