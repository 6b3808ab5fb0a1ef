/*
 * Builds the OkHttpClient by passing a VoDataStore to the module's okHttpClient method. get()
 * takes the store from its provider, while the static okHttpClient lets a caller pass the module
 * and the store directly. A null return from the module raises an exception instead of being
 * handed on.
 */
package com.vo.di;

import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RetrofitManagerModel_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final RetrofitManagerModel module;

  private final Provider<VoDataStore> voDataStoreProvider;

  public RetrofitManagerModel_OkHttpClientFactory(RetrofitManagerModel module, Provider<VoDataStore> voDataStoreProvider) {
    this.module = module;
    this.voDataStoreProvider = voDataStoreProvider;
  }

  @Override
  public OkHttpClient get() {
    // The provider is asked again on every get(), so whether the same VoDataStore is reused
    // depends on that provider's scope.
    return okHttpClient(module, voDataStoreProvider.get());
  }

  public static RetrofitManagerModel_OkHttpClientFactory create(RetrofitManagerModel module, Provider<VoDataStore> voDataStoreProvider) {
    return new RetrofitManagerModel_OkHttpClientFactory(module, voDataStoreProvider);
  }

  public static OkHttpClient okHttpClient(RetrofitManagerModel instance, VoDataStore voDataStore) {
    return Preconditions.checkNotNullFromProvides(instance.okHttpClient(voDataStore));
  }
}
