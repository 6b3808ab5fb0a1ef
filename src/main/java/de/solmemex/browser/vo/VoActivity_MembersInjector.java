/*
 * Fills a VoActivity's nfcRepository field with an NFCRepository taken from a provider.
 * injectMembers asks the provider for a value on each call and hands it to the static setter,
 * which can also be called directly with a ready instance.
 */
package de.solmemex.browser.vo;

import dagger.MembersInjector;

import de.solmemex.browser.vo.nfc.NFCRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class VoActivity_MembersInjector implements MembersInjector<VoActivity> {
  private final Provider<NFCRepository> nfcRepositoryProvider;

  public VoActivity_MembersInjector(Provider<NFCRepository> nfcRepositoryProvider) {
    this.nfcRepositoryProvider = nfcRepositoryProvider;
  }

  public static MembersInjector<VoActivity> create(Provider<NFCRepository> nfcRepositoryProvider) {
    return new VoActivity_MembersInjector(nfcRepositoryProvider);
  }

  @Override
  public void injectMembers(VoActivity instance) {
    injectNfcRepository(instance, nfcRepositoryProvider.get());
  }

  public static void injectNfcRepository(VoActivity instance, NFCRepository nfcRepository) {
    instance.nfcRepository = nfcRepository;
  }
}
