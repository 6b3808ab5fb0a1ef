/*
 * Produces the WebApiService by feeding three provided values into the module's webApiService
 * method: the base URL string, the OkHttpClient and the converter factory. get() pulls the
 * providers in that argument order each time it runs. The static webApiService does the same step
 * for values already at hand. A null service from the module makes checkNotNullFromProvides throw.
 */
package com.vo.di;

import com.vo.http.WebApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;

public final class RetrofitManagerModel_WebApiServiceFactory implements Factory<WebApiService> {
  private final RetrofitManagerModel module;

  private final Provider<String> baseURlProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Converter.Factory> factoryProvider;

  public RetrofitManagerModel_WebApiServiceFactory(RetrofitManagerModel module, Provider<String> baseURlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> factoryProvider) {
    this.module = module;
    this.baseURlProvider = baseURlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public WebApiService get() {
    // Nothing is cached here: every call invokes the module method again with freshly provided
    // arguments.
    return webApiService(module, baseURlProvider.get(), okHttpClientProvider.get(), factoryProvider.get());
  }

  public static RetrofitManagerModel_WebApiServiceFactory create(RetrofitManagerModel module, Provider<String> baseURlProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<Converter.Factory> factoryProvider) {
    return new RetrofitManagerModel_WebApiServiceFactory(module, baseURlProvider, okHttpClientProvider, factoryProvider);
  }

  public static WebApiService webApiService(RetrofitManagerModel instance, String baseURl, OkHttpClient okHttpClient,
      Converter.Factory factory) {
    return Preconditions.checkNotNullFromProvides(instance.webApiService(baseURl, okHttpClient, factory));
  }
}
