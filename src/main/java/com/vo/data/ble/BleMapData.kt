package com.vo.data.ble

import android.content.Intent
import android.nfc.Tag
import androidx.lifecycle.MutableLiveData
import com.zaltafen.smoke.vo_ble20210525.utils.BleDiyTPTandTimeData
import com.zaltafen.smoke.vo_ble20210525.utils.BleTPTandTimeData
import java.io.Serializable

/**
 * 蓝牙通知数据
 */

data class BleMapData(

    /**
     * 品牌相关
     */

    /* 烟弹 批次ID */
    var batchID: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.batchID,
            0
        )
    ),

    /* 烟弹 烟弹ID */
    var cartomizerID: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.cartomizerID,
            ""
        )
    ),

    /* 烟弹 烟弹液体E号 */
    var liquidE: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.liquidE, "")),

    /* 烟弹 品牌 */
    var brand: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.brand, "")),

    /* 烟弹 容量 */
    var capacity: MutableLiveData<Pair<Int, Double>> = MutableLiveData(Pair(BleDataType.capacity, 0.0)),

    /* 烟弹 口味 */
    var taste: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.taste, "")),

    /* 烟弹 生产商 */
    var manufacturers: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.manufacturers, "")),

    /* 烟弹 国家 */
    var countries: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.countries, "")),

    /* 烟弹 城市 */
    var city: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.city, "")),

    /* 油雾棉 实验最大值 秒 */
    var secondsMAX: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.secondsMAX, 0)),

    /* 烟弹 厚度 mm */
    var thickness: MutableLiveData<Pair<Int, Double>> = MutableLiveData(Pair(BleDataType.thickness, 0.0)),

    /* 烟弹标识 */
    var cartomizerSign: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.cartomizerSign, 0)),

    /* 烟弹状态描述 */
    var cartomizerContent: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.cartomizerContent, "")),

    /* 烟杆 实际测量值 */
    var atomizeS: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.atomizeS, 0)),

    /* 烟杆 当前电压 */
    var voltage: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.voltage, "")),

    /* 烟杆 阻值 */
    var resistance: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.resistance, 0)),

    /* 烟杆常量TPT */
    var constantTPT: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.constantTPT, "")),

    /* 烟杆升温值 */
    var warmValue: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.warmValue, 0)),

    /* COA 元素类型名称 */
    var elementName: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.elementName, "")),

    /* COA 元素比例 */
    var elementRatio: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.elementRatio, 0)),

    /* COA 溶剂名称 */
    var solventName: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.solventName, "")),

    /* COA 溶剂比例 */
    var solventRatio: MutableLiveData<Pair<Int, Double>> = MutableLiveData(Pair(BleDataType.solventRatio, 0.0)),

    /**
     * COA 数据ID
     */
    var coaID: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.coaID,
            ""
        )
    ),


    /**
     * 预设数据
     */
    /* 预设 温度 时间 */
    var preheatTPTandTime: MutableLiveData<Pair<Int, BleTPTandTimeData>> = MutableLiveData(
        Pair(
            BleDataType.preheatTPTandTime,
            BleTPTandTimeData()
        )
    ),
    /* 预设名称 */
    var preheatName: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.preheatName,
            ""
        )
    ),


    /**
     * DIY数据
     */
    /* DIY 温度 时间 */
    var diyTPTandTime: MutableLiveData<Pair<Int, BleDiyTPTandTimeData>> = MutableLiveData(
        Pair(
            BleDataType.diyTPTandTime,
            BleDiyTPTandTimeData()
        )
    ),
    /* DIY名称 */
    var diyName: MutableLiveData<Pair<Int, ByteArray>> = MutableLiveData(
        Pair(BleDataType.diyName, byteArrayOf())
    ),

    /* 总口数 */
    var sumBreath: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.sumBreath, 0)),

    /* 总时间 */
    var sumSeconds: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.sumSeconds, 0)),

    /* 总雾化时间 */
    var employSeconds: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.employSeconds, 0)),

    /* 今日时间 */
    var toDaySeconds: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.toDaySeconds, 0)),

    /* 正在使用中的TPT */
    var nowTPT: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.nowTPT, 0)),

    /* 状态标识 */
    var cartomizerStatusSign: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.cartomizerStatusSign,
            0
        )
    ),

    /* 设备版本号 */
    var deviceVersions: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.deviceVersions,
            ""
        )
    ),

    /* 蓝牙版本号 */
    var bleVersions: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.bleVersions,
            ""
        )
    ),

    /* 烟弹开关状态 */
    var cartomizerSwitchStatus: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(
        Pair(
            BleDataType.cartomizerSwitchStatus,
            false
        )
    ),

    /* 同步状态 */
    var isSyncStatus: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.isSyncStatus, 0)),

    /* 是否用户数据和校验数据不一致 */
    var isCacheCoaStatus: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.isCacheCoaStatus, 0)),

    /* 当前正在使用输出模式 */
    var nowOutputStatus: MutableLiveData<Pair<Int, Byte>> = MutableLiveData(Pair(BleDataType.nowOutputStatus, 0b0)),

    /* 锁机状态 */
    var isLockStatus: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.isLockStatus, 0)),

    /* 绑定状态 */
    var isBoundStatus: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.isBoundStatus, 0)),

    /* 锁机时间 */
    var syncLockTime: MutableLiveData<Pair<Int, Long>> = MutableLiveData(Pair(BleDataType.syncLockTime, 0L)),

    /* 电池容量 */
    var battery: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.battery, 0)),

    /* 蓝牙MAC地址 */
    var mac: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.mac,
            "00:00:00:00:00:00"
        )
    ),

    /* 加密方式 1-篡改校验加密  2-伪随机加密   3-数据插入加密     */
    var encryptionType: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.encryptionType,
            1
        )
    ),

    /* 用于校验用户是否一致 0-不一致 1-一致*/
    var userSign: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.userSign,
            0
        )
    ),

    /* 时间戳 */
    var timestamp: MutableLiveData<Pair<Int, Long>> = MutableLiveData(Pair(BleDataType.timestamp, 0L)),

    /* 缓存ID */
    var temporaryCacheDataID: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.temporaryCacheDataID,
            ""
        )
    ),

    /* 缓存数据 */
    var temporaryCacheData: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.temporaryCacheData,
            ""
        )
    ),

    /* 本地数据 如果为true 则说明存在烟弹温度未读取完毕 */
    var isFire: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isFire, false)),

    /* 预设 如果为true 则说明存预设温度未读取完毕 */
    var isPreheatingFire: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isPreheatingFire, false)),

    /* DIY 如果为true 则说明存DIY温度未读取完毕 */
    var isDiyFire: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isDiyFire, false)),


    /**
     * 蓝牙接收返回的状态值
     * 0 - 充电中
     * 1 - 未使用
     * 2 - 使用中
     */
    var deviceStatus: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.deviceStatus,
            -1
        )
    ), //-1,0,1,2,

    //当前地址数据
    var nowAddress: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.nowAddress, "")),

    //当前工作时间
    var nowFireTime: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.nowFireTime, 0)),

    /**
     * 设备在使用过程中的加热损耗描述
     */
    var smokeOil: MutableLiveData<Pair<Int, String>> = MutableLiveData(
        Pair(
            BleDataType.smokeOil,
            "0.0mg/0s"
        )
    ),

    /**
     *  当前烟杆测试模式
     */
    var selectTPTMode: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.selectTPTMode, 0)),

    /**
     *  当前网络状态
     */
    var isNetWorkConnect: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isNetWorkConnect, true)),

    /**
     *  当前是否是升级模式
     */
    var isOtaMode: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isOtaMode, false)),

    /**
     *  当前蓝牙是否已开启通知
     */
    var isOpenBle: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.isOpenBle, false)),

    /**
     *  当前烟杆模式 编辑，预设，空白
     */
    var cartridgeType: MutableLiveData<Pair<Int, Int>> = MutableLiveData(Pair(BleDataType.cartridgeType, 0)),

    /**
     *  当前烟杆模式 编辑，预设，空白
     */
    var cartridgeTypeMode: MutableLiveData<Pair<Int, String>> = MutableLiveData(Pair(BleDataType.cartridgeTypeMode, "")),


    /**
     *  更新预设温度的进度条UI
     */
    var ispUpdataPreheatTPT: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(Pair(BleDataType.ispUpdataPreheatTPT, false)),

    /**
     *  当前是否已有 token
     */
    var isHasToken: MutableLiveData<Pair<Int, Boolean>> = MutableLiveData(
        Pair(
            BleDataType.isHasToken,
            false
        )
    ),

    /**
     *  NFC Intent
     */
    var nfcIntent: MutableLiveData<Pair<Int, Intent?>> = MutableLiveData(Pair(BleDataType.nfcIntent, null)),

    /**
     *  NFC Tag
     */
    var nfcTag: MutableLiveData<Pair<Int, Tag?>> = MutableLiveData(Pair(BleDataType.nfcTag, null)),

    /**
     *  烟弹配置异常提示
     */
    var httpCodException: MutableLiveData<Pair<Int, Int>> = MutableLiveData(
        Pair(
            BleDataType.httpCodException,
            200
        )

    ),

    ) : Serializable
