/*
 * Runs a PHY firmware update through OTASDKUtils and relays its error, progress and completion
 * callbacks to the caller's listener unchanged. It remembers the last request so that reStart can
 * replay it.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota

import android.content.Context

import com.phy.ota.sdk.OTASDKUtils
import com.phy.ota.sdk.firware.UpdateFirewareCallBack
import com.zaltafen.smoke.vo_ble20210525.VoPhyOtaBleApiService
import com.zaltafen.smoke.vo_ble20210525.ble.ota.phy.VoPhyOtaBleGattManage

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class VoPhyOtaBleApiServiceImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val gattManage: VoPhyOtaBleGattManage
) : VoPhyOtaBleApiService {
    /**
     * Holds the latest address, file path and listener, and stays null until startOta first runs,
     * so reStart does nothing before then.
     */
    private var lastOta: Triple<String, String, OtaDeviceListening>? = null

    override fun startOta(address: String, filePath: String, listening: OtaDeviceListening) {
        lastOta = Triple(address, filePath, listening)
        val otaUtils = OTASDKUtils(context, object : UpdateFirewareCallBack {
            override fun onError(code: Int) {
                listening.onError(code);
            }

            override fun onProcess(process: Float) {
                listening.onOtaProgress(process)
            }

            override fun onUpdateComplete() {
                listening.onUpdateComplete()
            }

        })
        otaUtils.updateFirware(address, filePath)
        // onStart is sent only after updateFirware returns, so any callback that updateFirware
        // fires synchronously reaches the listener before onStart.
        listening.onStart()
    }

    override fun reStart() {
        lastOta?.let { (address, filePath, listening) -> startOta(address, filePath, listening) }
    }
}
