/*
 * Integer type codes that name BLE data items, grouped into blocks by value range. No two share a
 * value, so a single Int is enough to tell items apart.
 */
package com.vo.data.ble

object BleDataType {
    val batchID = 0x0001
    val cartomizerID = 0x0002
    val liquidE = 0x0003
    val brand = 0x0004
    val capacity = 0x0005
    val taste = 0x0006
    val manufacturers = 0x0007
    val countries = 0x0008
    val city = 0x0009
    val secondsMAX = 0x000A
    val thickness = 0x000B
    val cartomizerSign = 0x000C
    val cartomizerContent = 0x000D

    /**
     * The 0x0020 block runs from 0x0020 to 0x0024.
     */
    val atomizeS = 0x0020
    val voltage = 0x0021
    val resistance = 0x0022
    val constantTPT = 0x0023
    val warmValue = 0x0024

    /**
     * The 0x0030 block runs from 0x0030 to 0x0034.
     */
    val elementName = 0x0030
    val elementRatio = 0x0031
    val solventName = 0x0032
    val solventRatio = 0x0033
    val coaID = 0x0034

    /**
     * The 0x0040 block runs from 0x0040 to 0x0044.
     */
    val preheatTPTandTime = 0x0040
    val preheatName = 0x0041
    val diyTPTandTime = 0x0042
    val diyName = 0x0043
    val rgb = 0x0044

    /**
     * The 0x0050 block runs from 0x0050 to 0x0056.
     */
    val sumBreath = 0x0050
    val sumSeconds = 0x0051
    val employSeconds = 0x0052
    val toDaySeconds = 0x0053
    val nowTPT = 0x0054
    val cartomizerStatusSign = 0x0055
    val ymdh = 0x0056

    /**
     * The 0x0060 block runs without gaps from 0x0060 to 0x006D.
     */
    val deviceVersions = 0x0060
    val bleVersions = 0x0061
    val cartomizerSwitchStatus = 0x0062
    val isSyncStatus = 0x0063
    val isCacheCoaStatus = 0x0064
    val nowOutputStatus = 0x0065
    val isLockStatus = 0x0066
    val isBoundStatus = 0x0067
    val syncLockTime = 0x0068
    val battery = 0x0069
    val mac = 0x006A
    val encryptionType = 0x006B
    val timestamp = 0x006C
    val userSign = 0x006D

    /**
     * There is only a two-code block at 0x0090 and 0x0091.
     */
    val temporaryCacheDataID = 0x0090
    val temporaryCacheData = 0x0091

    /**
     * From here the codes start at 0x03E9, which is 1001 in decimal, and run without gaps to
     * 0x03FC, well above every 0x00xx block.
     */
    val isFire = 0x03E9
    val isPreheatingFire = 0x03EA
    val isDiyFire = 0x03EB
    val deviceStatus = 0x03EC
    val nowBatchInfo = 0x03ED
    val nowAddress = 0x03EE
    val nowFireTime = 0x03EF
    val smokeOil = 0x03F0
    val selectTPTMode = 0x03F1
    val isNetWorkConnect = 0x03F2
    val nowVersionsBean = 0x03F3
    val isOtaMode = 0x03F4
    val isOpenBle = 0x03F5
    val cartridgeType = 0x03F6
    val cartridgeTypeMode = 0x03F7
    val ispUpdataPreheatTPT = 0x03F8
    val isHasToken = 0x03F9
    val nfcIntent = 0x03FA
    val nfcState = 0x03FB
    val nfcTag = 0x03FC
    /**
     * 0x2710 is 10000 in decimal and stands apart from both ranges above.
     */
    val httpCodException = 0x2710
}
