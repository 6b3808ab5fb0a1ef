/*
 * Dagger module that provides the Nordic library's BLE scanner.
 */
package com.zaltafen.smoke.vo_ble20210525

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat

@Module
class BleManageModel {

    /**
     * This keeps one scanner for each singleton-scoped component.
     */
    @Singleton
    @Provides
    fun bleScanner(): BluetoothLeScannerCompat {
        return BluetoothLeScannerCompat.getScanner()
    }
}
