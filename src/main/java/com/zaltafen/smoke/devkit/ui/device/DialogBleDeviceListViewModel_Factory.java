/*
 * Constructs DialogBleDeviceListViewModel from four dependencies: a WebApiService, a VoDataStore,
 * a VoBleApiService and a VoWebBleApiService. The constructor and create() only store the four
 * providers and call none of them. Each get() pulls one value from every provider and passes them
 * in a fixed order to newInstance, which calls the view model constructor. newInstance can also be
 * called directly to build a view model from values already in hand.
 */
package com.zaltafen.smoke.devkit.ui.device;

import com.vo.http.WebApiService;
import com.zaltafen.smoke.vo_ble20210525.VoBleApiService;
import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService;
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DialogBleDeviceListViewModel_Factory implements Factory<DialogBleDeviceListViewModel> {
  private final Provider<WebApiService> webApiServiceProvider;

  private final Provider<VoDataStore> voDataStoreProvider;

  private final Provider<VoBleApiService> voBleApiServiceProvider;

  private final Provider<VoWebBleApiService> webBleApiServiceProvider;

  public DialogBleDeviceListViewModel_Factory(Provider<WebApiService> webApiServiceProvider,
      Provider<VoDataStore> voDataStoreProvider,
      Provider<VoBleApiService> voBleApiServiceProvider,
      Provider<VoWebBleApiService> webBleApiServiceProvider) {
    this.webApiServiceProvider = webApiServiceProvider;
    this.voDataStoreProvider = voDataStoreProvider;
    this.voBleApiServiceProvider = voBleApiServiceProvider;
    this.webBleApiServiceProvider = webBleApiServiceProvider;
  }

  @Override
  public DialogBleDeviceListViewModel get() {
    // Every provider is queried on each call and newInstance always uses new, so each get() yields
    // a separate view model.
    return newInstance(webApiServiceProvider.get(), voDataStoreProvider.get(), voBleApiServiceProvider.get(), webBleApiServiceProvider.get());
  }

  public static DialogBleDeviceListViewModel_Factory create(
      Provider<WebApiService> webApiServiceProvider, Provider<VoDataStore> voDataStoreProvider,
      Provider<VoBleApiService> voBleApiServiceProvider,
      Provider<VoWebBleApiService> webBleApiServiceProvider) {
    // create is a static alias for the constructor; it keeps no cache and returns a new factory on
    // each call.
    return new DialogBleDeviceListViewModel_Factory(webApiServiceProvider, voDataStoreProvider, voBleApiServiceProvider, webBleApiServiceProvider);
  }

  public static DialogBleDeviceListViewModel newInstance(WebApiService webApiService,
      VoDataStore voDataStore, VoBleApiService voBleApiService,
      VoWebBleApiService webBleApiService) {
    return new DialogBleDeviceListViewModel(webApiService, voDataStore, voBleApiService, webBleApiService);
  }
}
