package com.vo.base

/**
 * Distinct request codes, so each result or permission callback can be matched to its request.
 */
const val ENABLE_BLUETOOTH_REQUEST_CODE = 1

const val LOCATION_PERMISSION_REQUEST_CODE = 2

const val READ_PHONE_STATE_REQUEST_CODE = 3
