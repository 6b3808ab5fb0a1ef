/*
 * Drives a wax firmware update through a new OtaHandler on each call. It sets the progress
 * callback and the file path, then calls init with the address and a failure hook. The listener
 * gets onStart on success, 3006 if init fails, and 3005 from the hook, which also aborts the
 * handler.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.ota.wax

import android.content.Context

import com.vo.wax_ota_sdk.waxota.OtaHandler
import com.zaltafen.smoke.vo_ble20210525.VoWaxOtaBleApiService
import com.zaltafen.smoke.vo_ble20210525.ble.ota.OtaDeviceListening

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

class VoWaxOtaBleApiServiceImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val gattManage: VoWaxOtaBleGattManage
) : VoWaxOtaBleApiService {
    override fun startOta(address: String, filePath: String, listening: OtaDeviceListening) {
        val otaHandler = OtaHandler()
        val failedCallback = {
            listening.onError(3005)
            //关闭设备 断开连接
            otaHandler.abort()
        }
        // A ratio of current to total that is 1 or more reports completion instead, so
        // onOtaProgress never receives the final value.
        otaHandler.mProgressCallback =  { current, total ->
            val progress = current / total
            if(progress >= 1f) {
                listening.onUpdateComplete()
            }else {
                listening.onOtaProgress(progress.times(100))
            }
        }
        otaHandler.setMFilePath(filePath)
        val init = otaHandler.init(address,context,wxListener =  failedCallback)
        if (init) {
            listening.onStart()
        } else {
            listening.onError(3006)
        }
    }
}
