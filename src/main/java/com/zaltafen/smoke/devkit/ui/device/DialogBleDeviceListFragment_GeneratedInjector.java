/*
 * Declares the single method that performs member injection into a DialogBleDeviceListFragment.
 */
package com.zaltafen.smoke.devkit.ui.device;

public interface DialogBleDeviceListFragment_GeneratedInjector {
  void injectDialogBleDeviceListFragment(DialogBleDeviceListFragment dialogBleDeviceListFragment);
}
