/*
 * Builds VoBleApiServiceImpl from eight collaborators: VoSmokBleApiService,
 * VoProductionBleApiService, VoOtaBleApiService and VoFactoryTestBleApiService, a
 * BluetoothLeScannerCompat, and VoProductionBleGattManage, VoSmokBleGattManage and
 * VoFactoryTestGattManager. The constructor and create() only store one provider per collaborator,
 * so nothing is fetched until get(). get() reads all eight providers in declaration order and
 * passes the results to newInstance. newInstance forwards them unchanged to the
 * VoBleApiServiceImpl constructor and can be called directly when the collaborators are already
 * built.
 */
package com.zaltafen.smoke.vo_ble20210525;

import com.zaltafen.smoke.vo_ble20210525.ble.production.VoProductionBleGattManage;
import com.zaltafen.smoke.vo_ble20210525.ble.scan_device.VoFactoryTestGattManager;
import com.zaltafen.smoke.vo_ble20210525.ble.smok.VoSmokBleGattManage;

import dagger.internal.Factory;

import javax.inject.Provider;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;

public final class VoBleApiServiceImpl_Factory implements Factory<VoBleApiServiceImpl> {
  /**
   * Fields keep the same order as the constructor parameters and the arguments in get(); keeping
   * all three in step is what maps each provider to the right slot.
   */
  private final Provider<VoSmokBleApiService> voBleSmokApiServiceProvider;

  private final Provider<VoProductionBleApiService> voBleProductionApiServiceProvider;

  private final Provider<VoOtaBleApiService> voBleOtaApiServiceProvider;

  private final Provider<VoFactoryTestBleApiService> factoryTestBleApiServiceProvider;

  /**
   * The scanner provider sits between the API services and the GATT managers, matching the fifth
   * constructor parameter.
   */
  private final Provider<BluetoothLeScannerCompat> bluetoothLeScannerCompatProvider;

  private final Provider<VoProductionBleGattManage> productionVoBleGattManageProvider;

  private final Provider<VoSmokBleGattManage> smokVoBleGattManageProvider;

  private final Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider;

  /**
   * Only stores the providers without calling them, so building this factory creates none of the
   * services.
   */
  public VoBleApiServiceImpl_Factory(Provider<VoSmokBleApiService> voBleSmokApiServiceProvider,
      Provider<VoProductionBleApiService> voBleProductionApiServiceProvider,
      Provider<VoOtaBleApiService> voBleOtaApiServiceProvider,
      Provider<VoFactoryTestBleApiService> factoryTestBleApiServiceProvider,
      Provider<BluetoothLeScannerCompat> bluetoothLeScannerCompatProvider,
      Provider<VoProductionBleGattManage> productionVoBleGattManageProvider,
      Provider<VoSmokBleGattManage> smokVoBleGattManageProvider,
      Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider) {
    this.voBleSmokApiServiceProvider = voBleSmokApiServiceProvider;
    this.voBleProductionApiServiceProvider = voBleProductionApiServiceProvider;
    this.voBleOtaApiServiceProvider = voBleOtaApiServiceProvider;
    this.factoryTestBleApiServiceProvider = factoryTestBleApiServiceProvider;
    this.bluetoothLeScannerCompatProvider = bluetoothLeScannerCompatProvider;
    this.productionVoBleGattManageProvider = productionVoBleGattManageProvider;
    this.smokVoBleGattManageProvider = smokVoBleGattManageProvider;
    this.factoryTestGattManagerProvider = factoryTestGattManagerProvider;
  }

  @Override
  public VoBleApiServiceImpl get() {
    // Every provider is queried again on each call, so each get() yields a new
    // VoBleApiServiceImpl; a provider that throws stops construction before the constructor runs.
    return newInstance(voBleSmokApiServiceProvider.get(), voBleProductionApiServiceProvider.get(), voBleOtaApiServiceProvider.get(), factoryTestBleApiServiceProvider.get(), bluetoothLeScannerCompatProvider.get(), productionVoBleGattManageProvider.get(), smokVoBleGattManageProvider.get(), factoryTestGattManagerProvider.get());
  }

  public static VoBleApiServiceImpl_Factory create(
      Provider<VoSmokBleApiService> voBleSmokApiServiceProvider,
      Provider<VoProductionBleApiService> voBleProductionApiServiceProvider,
      Provider<VoOtaBleApiService> voBleOtaApiServiceProvider,
      Provider<VoFactoryTestBleApiService> factoryTestBleApiServiceProvider,
      Provider<BluetoothLeScannerCompat> bluetoothLeScannerCompatProvider,
      Provider<VoProductionBleGattManage> productionVoBleGattManageProvider,
      Provider<VoSmokBleGattManage> smokVoBleGattManageProvider,
      Provider<VoFactoryTestGattManager> factoryTestGattManagerProvider) {
    // create is a plain alias for the constructor and returns a new factory each time.
    return new VoBleApiServiceImpl_Factory(voBleSmokApiServiceProvider, voBleProductionApiServiceProvider, voBleOtaApiServiceProvider, factoryTestBleApiServiceProvider, bluetoothLeScannerCompatProvider, productionVoBleGattManageProvider, smokVoBleGattManageProvider, factoryTestGattManagerProvider);
  }

  public static VoBleApiServiceImpl newInstance(
      VoSmokBleApiService voBleSmokApiService,
      VoProductionBleApiService voBleProductionApiService, VoOtaBleApiService voBleOtaApiService,
      VoFactoryTestBleApiService factoryTestBleApiService,
      BluetoothLeScannerCompat bluetoothLeScannerCompat,
      VoProductionBleGattManage productionVoBleGattManage,
      VoSmokBleGattManage smokVoBleGattManage, VoFactoryTestGattManager factoryTestGattManager) {
    // Argument order follows the VoBleApiServiceImpl constructor: the four API services, then the
    // scanner, then the three GATT managers.
    return new VoBleApiServiceImpl(voBleSmokApiService, voBleProductionApiService, voBleOtaApiService, factoryTestBleApiService, bluetoothLeScannerCompat, productionVoBleGattManage, smokVoBleGattManage, factoryTestGattManager);
  }
}
