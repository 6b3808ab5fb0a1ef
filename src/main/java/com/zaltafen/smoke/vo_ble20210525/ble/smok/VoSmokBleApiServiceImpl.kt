/*
 * Exposes the device API as one injected singleton. It turns typed arguments into bytes through
 * BleDataTypeConvert and hands reads and writes to VoSmokBleGattManage. Replies come back through
 * a notify callback, registered once at construction. That callback updates the shared BleMapData
 * and the resistance list, and the LiveData objects publish these changes to observers.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.smok

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vo.data.ble.BleMapData
import com.zaltafen.smoke.vo_ble20210525.VoSmokBleApiService
import com.zaltafen.smoke.vo_ble20210525.utils.BleDataTypeConvert
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoSmokBleApiServiceImpl
@Inject
constructor(
    val smokVoBleGattManage: VoSmokBleGattManage
    ):VoSmokBleApiService{

    // The list is replaced rather than changed in place, so each update reaches observers as a new
    // object.
    val _resistanceValueList = MutableLiveData<List<Int>>(ArrayList())
    val resistanceValueList: LiveData<List<Int>> = _resistanceValueList

    // Starts with an empty BleMapData, whose fields the notifies update through upDataBleMapValue.
    // The same BleMapData is then posted again, so observers of queryRead hear of each reply.
    var _bleMapData = MutableLiveData(BleMapData())


    override fun resistanceValue(): LiveData<List<Int>> {
        return resistanceValueList
    }

    override fun oldWrite(array: ByteArray) {
        smokVoBleGattManage.writeMode(array)
    }

    override fun oldRead(array: ByteArray) {
        smokVoBleGattManage.readPreheat()
    }

    override suspend fun queryWrite(types: IntArray) {
        // The first argument is the number of requested types, cut to one byte.
        smokVoBleGattManage.queryWrite(types.size.toByte(), BleDataTypeConvert.types2byteArray(types))
    }

    override fun queryRead(): LiveData<BleMapData> {
        smokVoBleGattManage.readQuery()
        // The read is only started here, and the returned LiveData fills in later when queryNotify
        // fires.
        return _bleMapData
    }

    override suspend fun savelWrite(vararg data: Pair<Int, Any>):Boolean {
      return  smokVoBleGattManage.saveWrite(data.size.toByte(),BleDataTypeConvert.typeData2byteArray(data))
    }

    override fun savelRead() {
        smokVoBleGattManage.readSave()
    }

    override suspend fun controlWrite(command: Any, vararg data: Pair<Int, Any>):Boolean {
      return  smokVoBleGattManage.controlWrite(BleDataTypeConvert.any2typeByte(command), data.size.toByte(),BleDataTypeConvert.typeData2byteArray(data))
    }

    override suspend fun controlWrite(command: Any, isOpen: Boolean):Boolean {
        // The on/off flag is sent as a single byte, 0x01 or 0x00.
        return smokVoBleGattManage.controlWrite(BleDataTypeConvert.any2typeByte(command),if (isOpen) 0x01 else 0x00)
    }

    override fun controlRead() {
        smokVoBleGattManage.readControl()
    }

    override fun notifyCallBack() {
        smokVoBleGattManage.startNotify()
    }

    override fun stopNotify() {
        smokVoBleGattManage.stopNotify()
    }

    // Kotlin runs initializers in source order, so this block must stay below the LiveData fields,
    // which the callback reads with !!.
    init {
        smokVoBleGattManage.notifys(object :BleDeviceNotifyCallback{
            override fun queryNotify(type: Int, byteArray: ByteArray) {
                BleDataTypeConvert.upDataBleMapValue(Pair(type,byteArray),_bleMapData.value!!)
                _bleMapData.postValue(_bleMapData.value)
            }

            override fun deviceDataStatusChange(type: Int, byteArray: ByteArray) {
                BleDataTypeConvert.upDataBleMapValue(Pair(type,byteArray),_bleMapData.value!!)
                _bleMapData.postValue(_bleMapData.value)
            }

            override fun resistanceNotify(isFire: Boolean, type: Int, byteArray: ByteArray) {
                when(isFire){
                    true ->{
                        // A fire reading is added to a copy of the current list, e.g. [12, 15]
                        // becomes [12, 15, new value].
                        val arrayList = ArrayList<Int>().apply {
                            addAll(_resistanceValueList.value!!)
                            add(BleDataTypeConvert.byteArray2IntSmallEndian(byteArray))
                        }
                        // This assigns through value rather than postValue, so the callback must
                        // arrive on the main thread.
                        _resistanceValueList.value = arrayList
                    }
                    false ->{
                        _resistanceValueList.value = ArrayList()   // 清空 让下一轮获取值的集合会是空
                    }
                }
            }

            override fun controlNotify(command: Int, dataPairList: List<Pair<Int, ByteArray>>) {
                // The shared BleMapData is changed in place without posting it, so observers see
                // these values only after a later query or status notify posts.
                BleDataTypeConvert.upDataBleCommandValue(command, dataPairList, _bleMapData.value!!)
            }

        })
    }
}
