/*
 * Creates NFCRepository objects from a Context provider, asking the provider again on each get;
 * newInstance builds one directly from a given Context.
 */
package de.solmemex.browser.vo.nfc;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class NFCRepository_Factory implements Factory<NFCRepository> {
  private final Provider<Context> contextProvider;

  public NFCRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public NFCRepository get() {
    return newInstance(contextProvider.get());
  }

  public static NFCRepository_Factory create(Provider<Context> contextProvider) {
    return new NFCRepository_Factory(contextProvider);
  }

  public static NFCRepository newInstance(Context context) {
    return new NFCRepository(context);
  }
}
