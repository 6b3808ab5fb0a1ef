/*
 * Builds VoOtaBleGattManage objects from three dependencies: an Android Context, a
 * VoPhyOtaBleApiService and a VoWaxOtaBleApiService, each held as a Provider. get() asks all three
 * providers on every call and hands their results to newInstance, which invokes the constructor,
 * so each call yields a new object. create and the public constructor only store the providers.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota;

import android.content.Context;

import com.zaltafen.smoke.vo_ble20210525.VoPhyOtaBleApiService;
import com.zaltafen.smoke.vo_ble20210525.VoWaxOtaBleApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VoOtaBleGattManage_Factory implements Factory<VoOtaBleGattManage> {
  private final Provider<Context> contextProvider;

  private final Provider<VoPhyOtaBleApiService> voBlePhyOtaApiServiceProvider;

  private final Provider<VoWaxOtaBleApiService> voBleWaxOtaApiServiceProvider;

  public VoOtaBleGattManage_Factory(Provider<Context> contextProvider,
      Provider<VoPhyOtaBleApiService> voBlePhyOtaApiServiceProvider,
      Provider<VoWaxOtaBleApiService> voBleWaxOtaApiServiceProvider) {
    this.contextProvider = contextProvider;
    this.voBlePhyOtaApiServiceProvider = voBlePhyOtaApiServiceProvider;
    this.voBleWaxOtaApiServiceProvider = voBleWaxOtaApiServiceProvider;
  }

  @Override
  public VoOtaBleGattManage get() {
    // The providers are asked in the constructor's parameter order on each call: context first,
    // then the phy service, then the wax service.
    return newInstance(contextProvider.get(), voBlePhyOtaApiServiceProvider.get(), voBleWaxOtaApiServiceProvider.get());
  }

  public static VoOtaBleGattManage_Factory create(Provider<Context> contextProvider,
      Provider<VoPhyOtaBleApiService> voBlePhyOtaApiServiceProvider,
      Provider<VoWaxOtaBleApiService> voBleWaxOtaApiServiceProvider) {
    return new VoOtaBleGattManage_Factory(contextProvider, voBlePhyOtaApiServiceProvider, voBleWaxOtaApiServiceProvider);
  }

  public static VoOtaBleGattManage newInstance(Context context,
      VoPhyOtaBleApiService voBlePhyOtaApiService, VoWaxOtaBleApiService voBleWaxOtaApiService) {
    return new VoOtaBleGattManage(context, voBlePhyOtaApiService, voBleWaxOtaApiService);
  }
}
