package com.vo.wax_ota_sdk.waxota.ble

//
// Service UUIDs
//
const val DFU_SERVICE_UUID = "0000fef6-0000-1000-8000-00805f9b34fb"

 /**
  * The three wdxc UUIDs share one base and differ only in the first group.
  */
 const val wdxcDcUuid = "005f0002-2ff2-4ed5-b045-4C7463617865"

 const val wdxcFtcUuid = "005f0003-2ff2-4ed5-b045-4C7463617865"

 const val wdxcFtdUuid = "005f0004-2ff2-4ed5-b045-4C7463617865"


/**
 * Descriptor UUID
 */
const val DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb"
