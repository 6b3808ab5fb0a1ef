/*
 * Builds VoBleJsBridgeViewModel instances from four providers: a web API service, a data store and
 * two BLE API services. get pulls one value from each provider on every call and passes them to
 * newInstance in constructor order, so each view model receives whatever the providers return at
 * that moment, shared or fresh. create is a static shorthand for the constructor, and newInstance
 * builds a view model straight from dependencies that are already resolved.
 */
package de.solmemex.browser.vo;

import com.vo.http.WebApiService;
import com.zaltafen.smoke.vo_ble20210525.VoBleApiService;
import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService;
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class VoBleJsBridgeViewModel_Factory implements Factory<VoBleJsBridgeViewModel> {
  // Providers are stored rather than values, so no dependency is resolved until get runs.
  private final Provider<WebApiService> apiServiceProvider;

  private final Provider<VoDataStore> voDataStoreProvider;

  private final Provider<VoBleApiService> voBleApiServiceProvider;

  private final Provider<VoWebBleApiService> voWebBleApiServiceProvider;

  public VoBleJsBridgeViewModel_Factory(Provider<WebApiService> apiServiceProvider,
      Provider<VoDataStore> voDataStoreProvider, Provider<VoBleApiService> voBleApiServiceProvider,
      Provider<VoWebBleApiService> voWebBleApiServiceProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.voDataStoreProvider = voDataStoreProvider;
    this.voBleApiServiceProvider = voBleApiServiceProvider;
    this.voWebBleApiServiceProvider = voWebBleApiServiceProvider;
  }

  @Override
  public VoBleJsBridgeViewModel get() {
    // Arguments are passed in the same order as the view model constructor's parameters.
    return newInstance(apiServiceProvider.get(), voDataStoreProvider.get(), voBleApiServiceProvider.get(), voWebBleApiServiceProvider.get());
  }

  public static VoBleJsBridgeViewModel_Factory create(
      Provider<WebApiService> apiServiceProvider, Provider<VoDataStore> voDataStoreProvider,
      Provider<VoBleApiService> voBleApiServiceProvider,
      Provider<VoWebBleApiService> voWebBleApiServiceProvider) {
    return new VoBleJsBridgeViewModel_Factory(apiServiceProvider, voDataStoreProvider, voBleApiServiceProvider, voWebBleApiServiceProvider);
  }

  public static VoBleJsBridgeViewModel newInstance(WebApiService apiService,
      VoDataStore voDataStore, VoBleApiService voBleApiService,
      VoWebBleApiService voWebBleApiService) {
    return new VoBleJsBridgeViewModel(apiService, voDataStore, voBleApiService, voWebBleApiService);
  }
}
