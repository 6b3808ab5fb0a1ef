package com.zaltafen.smoke.vo_ble20210525.ble.ota

/**
 * Receives OTA events; both the PHY and wax update paths report through this one interface.
 */
interface OtaDeviceListening {

    /**
     * 异常
     */
    fun onError(code:Int)

    /**
     * ota开始
     */
    fun onStart()

    /**
     * ota 进度
     */
    fun onOtaProgress(process:Float)

    /**
     * ota 完成
     */
    fun onUpdateComplete()
}
