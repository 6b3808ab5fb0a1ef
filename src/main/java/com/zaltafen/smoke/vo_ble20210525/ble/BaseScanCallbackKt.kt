@file:JvmName("BaseScanCallbackKt")

package com.zaltafen.smoke.vo_ble20210525.ble

/**
 * Values for BaseScanCallback.deviceType. Modes 3 and 102 match the colon-free MAC address. Mode
 * 103 has no matching rule.
 */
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
