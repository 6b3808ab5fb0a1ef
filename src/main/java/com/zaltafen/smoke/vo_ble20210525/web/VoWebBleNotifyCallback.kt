package com.zaltafen.smoke.vo_ble20210525.web

import android.bluetooth.BluetoothDevice
import com.zaltafen.smoke.common.utils.LogData
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.HexUtil
import no.nordicsemi.android.ble.callback.profile.ProfileReadResponse
import no.nordicsemi.android.ble.data.Data

/**
 * Base for notifications on a characteristic the web page subscribed to. Subclasses pass each
 * value on to the page.
 */
abstract class VoWebBleNotifyCallback(private val logData: LogData) : ProfileReadResponse() {

    /**
     * 接收到数据时回调。收到的数据记入日志。
     */
    override fun onDataReceived(device: BluetoothDevice, data: Data) {
        logData.add(true, "通知", HexUtil.bytesToHexString(data.value), null)
        super.onDataReceived(device, data)
    }
}
