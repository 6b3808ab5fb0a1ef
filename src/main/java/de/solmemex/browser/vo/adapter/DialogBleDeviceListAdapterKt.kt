package de.solmemex.browser.vo.adapter

/**
 * Compared with DeviceNameInfo.deviceBindStatus to choose the end icon next to the device name.
 */
const val BIND_DEVICE_STATE_UNBOUND = 1 //未绑定
const val BIND_DEVICE_STATE_BOUND = 2   //当前用户绑定
const val BIND_DEVICE_STATE_OTHER_BOUND = 3 //其他用户绑定
