/*
 * Collects BLE scan results into one LiveData list that the UI can observe, using a filter mode
 * and a match string set through initDeviceType before a scan starts. In the MAC modes a result is
 * kept only when its colon-free address contains the match string, and only while the list is
 * still empty. Every other mode tests the advertised name through a chain of checks. A device not
 * yet listed is appended to a fresh list copy; a known address has its entry replaced in place.
 * clear posts an empty list for the next scan.
 */
package com.zaltafen.smoke.vo_ble20210525.ble

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import javax.inject.Singleton
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanResult

//掃描結果
@Singleton
object BaseScanCallback : ScanCallback() {
    /**
     * scanResultList below is the same MutableLiveData, not a read-only view, so both names reach
     * one shared list.
     */
    val _scanResultList = MutableLiveData(mutableListOf<ScanResult>())
    val scanResultList = _scanResultList

    var deviceType: Int = 0
    /**
     * Holds a colon-free address fragment in the MAC modes, a name fragment in DIY and OTA_HW, and
     * a comma-separated list of fragments in DIY_LIST.
     */
    var deviceMacOrHW: String = ""

    /**
     * Changes only the mode; the match string from any earlier call stays in place.
     */
    fun initDeviceType(type: Int) {
        this.deviceType = type
    }

    fun initDeviceType(type: Int, mac: String) {
        this.deviceType = type
        this.deviceMacOrHW = mac
    }

    fun clear() {
        // postValue allows a call from any thread, but the empty list lands only on a later
        // main-thread turn.
        _scanResultList.postValue(mutableListOf<ScanResult>())
    }

    override fun onScanFailed(errorCode: Int) {
        super.onScanFailed(errorCode)
    }

    override fun onBatchScanResults(results: MutableList<ScanResult>) {
        super.onBatchScanResults(results)
    }

    override fun onScanResult(callbackType: Int, result: ScanResult) {
        super.onScanResult(callbackType, result)
        // Guarantees a list before the !! reads below.
        if (_scanResultList.value == null) {
            _scanResultList.value = mutableListOf<ScanResult>()
        }

        if (deviceType == DEVICE_SCAN_MODE_WP_DIY || deviceType == DEVICE_SCAN_MODE_OTA_HW_MAC) {
            // For example, the address AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF, and the match
            // string is looked for inside it.
            if (result.device.address.replace(":", "").contains(deviceMacOrHW)) {
                if (_scanResultList.value!!.isNullOrEmpty()) {
                    _scanResultList.postValue(mutableListOf(result))
                }
            }
        } else {
            // Each level tests one mode. If the name fits but the mode differs, or the mode fits
            // but the name does not, control falls through to the next level. Any mode that no
            // level accepts reaches the return in the innermost level.
            var isVODevice =
                listOf("UC", "WX", "AS", "PB", "YA", "YB", "YC", "YD", "EG").any {
                    result.scanRecord?.deviceName?.contains(it) ?: false
                }
            if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_VO)) {

                isVODevice = result.scanRecord?.deviceName?.contains("WP") == true
                if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_WP)) {

                    isVODevice = result.scanRecord?.deviceName?.contains("WS") == true
                    if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_WS)) {

                        isVODevice =
                            result.scanRecord?.deviceName?.contains(deviceMacOrHW) == true
                        if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_DIY)) {

                            // For example, a match string of AB,CD is split into AB and CD, and a
                            // name containing either one passes.
                            isVODevice =
                                deviceMacOrHW.split(",").any {
                                    result.scanRecord?.deviceName?.contains(it) ?: false
                                }
                            if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_DIY_LIST)) {
                                isVODevice =
                                    (result.scanRecord?.deviceName?.contains(deviceMacOrHW) == true && result.rssi >= -80)
                                if (!(isVODevice && deviceType == DEVICE_SCAN_MODE_OTA_HW)) {
                                    // In ALL mode any result with a non-empty advertised name is
                                    // kept.
                                    isVODevice = !result.scanRecord?.deviceName.isNullOrEmpty()
                                    if (!(isVODevice && this.deviceType == DEVICE_SCAN_MODE_ALL)) return
                                }
                            }
                        }
                    }
                }
            }
            var position = _scanResultList.value?.indexOfFirst {
                it.device.address == result.device.address
            }
            // position is null only when the LiveData holds no list.
            if (position == null || position == -1) {
                // A fresh list is set, so observers get a new instance. On the main thread it is set
                // at once, so a second new device in the same turn is added to it, not to the old list.
                val newScanList = mutableListOf<ScanResult>()
                newScanList.addAll(scanResultList.value!!)
                newScanList.add(result)
                if (Looper.myLooper() == Looper.getMainLooper()) _scanResultList.value = newScanList else _scanResultList.postValue(newScanList)
            } else {
                position = scanResultList.value?.indexOfFirst {
                    it.device.address == result.device.address
                } ?: -1
                if (position != -1) {
                    // The list is changed in place, and the same instance is then posted so that
                    // observers see fields such as an updated RSSI.
                    _scanResultList.value?.set(position, result)
                    _scanResultList.postValue(scanResultList.value ?: mutableListOf<ScanResult>())
                }
            }
        }
    }
}

const val DEVICE_SCAN_MODE_ALL = 0                  //掃描所有
const val DEVICE_SCAN_MODE_VO = 1
const val DEVICE_SCAN_MODE_WP = 2                   //名稱含WP
const val DEVICE_SCAN_MODE_WP_DIY = 3               //MAC過濾
const val DEVICE_SCAN_MODE_WS = 4                   //名稱含WS
const val DEVICE_SCAN_MODE_DIY = 5                  //自訂名稱
const val DEVICE_SCAN_MODE_DIY_LIST = 6             //自訂名稱列表
const val DEVICE_SCAN_MODE_OTA_HW = 101             //OTA+名稱過濾
const val DEVICE_SCAN_MODE_OTA_HW_MAC = 102         //OTA+MAC過濾
const val DEVICE_SCAN_MODE_FACTORY_TEST = 103
