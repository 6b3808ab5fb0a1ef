/*
 * Declares the factory-test BLE operations: sending a test command and disconnecting.
 */
package com.zaltafen.smoke.vo_ble20210525

interface VoFactoryTestBleApiService {

    suspend fun sendTestCommand(): Boolean
    suspend fun disconnected()
}
