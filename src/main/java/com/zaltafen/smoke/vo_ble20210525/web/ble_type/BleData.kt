/*
 * An empty class with no members, state or behaviour.
 */
package com.zaltafen.smoke.vo_ble20210525.web.ble_type

class BleData
