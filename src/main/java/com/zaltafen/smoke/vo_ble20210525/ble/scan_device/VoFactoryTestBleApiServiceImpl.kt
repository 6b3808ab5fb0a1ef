/*
 * Runs the factory test exchange as one suspend call over the injected GATT manager. It drains
 * stale replies, resets the device time, and waits for the sync reply. It then sends the test
 * command and waits for its reply.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.scan_device

import com.zaltafen.smoke.vo_ble20210525.VoFactoryTestBleApiService

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.withTimeout

@Singleton
class VoFactoryTestBleApiServiceImpl @Inject constructor(
    private val factoryTestGattManager: VoFactoryTestGattManager
) : VoFactoryTestBleApiService {

    override suspend fun sendTestCommand(): Boolean {
        try {
            // The 2000 ms limit covers the whole sequence, not each wait separately.
            withTimeout(2000) {
                factoryTestGattManager.apply {
                    // Replies that came after an earlier run timed out are dropped unread.
                    while (syncNotifyChannel.tryReceive().isSuccess || testNotifyChannel.tryReceive().isSuccess) {}
                    resetDeviceTime()
                    syncNotifyChannel.receive()
                    sendTestCommand()
                    testNotifyChannel.receive()
                }
            }
            return true
        } catch (e: Exception) {
            // A timeout or any other exception becomes false instead of propagating.
            return false
        }
    }

    override suspend fun disconnected() {
        factoryTestGattManager.disconnect().enqueue()
    }


}
