/*
 * Obtains the BluetoothLeScannerCompat from the BleManageModel instance this factory holds. Each
 * get() calls module.bleScanner() and throws if that returns null.
 */
package com.zaltafen.smoke.vo_ble20210525;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;

public final class BleManageModel_BleScannerFactory implements Factory<BluetoothLeScannerCompat> {
  private final BleManageModel module;

  public BleManageModel_BleScannerFactory(BleManageModel module) {
    this.module = module;
  }

  @Override
  public BluetoothLeScannerCompat get() {
    return bleScanner(module);
  }

  public static BleManageModel_BleScannerFactory create(BleManageModel module) {
    // Unlike a stateless factory, each create call wraps the given module in a new factory object.
    return new BleManageModel_BleScannerFactory(module);
  }

  public static BluetoothLeScannerCompat bleScanner(BleManageModel instance) {
    return Preconditions.checkNotNullFromProvides(instance.bleScanner());
  }
}
