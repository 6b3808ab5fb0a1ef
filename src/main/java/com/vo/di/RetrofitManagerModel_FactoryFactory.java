/*
 * Exposes the module's factory() method as a Dagger Factory of the Retrofit converter factory.
 * Both get() and the static factory(instance) end in the same module call, and a null result makes
 * checkNotNullFromProvides throw.
 */
package com.vo.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

public final class RetrofitManagerModel_FactoryFactory implements Factory<Converter.Factory> {
  private final RetrofitManagerModel module;

  public RetrofitManagerModel_FactoryFactory(RetrofitManagerModel module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return factory(module);
  }

  public static RetrofitManagerModel_FactoryFactory create(RetrofitManagerModel module) {
    return new RetrofitManagerModel_FactoryFactory(module);
  }

  public static Converter.Factory factory(RetrofitManagerModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.factory());
  }
}
