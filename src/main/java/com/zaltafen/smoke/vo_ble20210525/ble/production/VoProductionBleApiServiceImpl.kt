/*
 * Delegates each production BLE suspend call to the injected GATT manager and turns its
 * notification callbacks into LiveData. The init block registers one callback at construction.
 * State notifications and cartomizer start/stop events then land in two LiveData fields, which
 * callers observe through the getter methods.
 */
package com.zaltafen.smoke.vo_ble20210525.ble.production

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.vo.data.http.ProductionCartiadgeInfo
import com.zaltafen.smoke.common.utils.KLog
import com.zaltafen.smoke.vo_ble20210525.VoProductionBleApiService
import com.zaltafen.smoke.vo_ble20210525.ble.production.ble_type.ConvertUtils
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class VoProductionBleApiServiceImpl@Inject constructor (
        val productionBleGattManage: VoProductionBleGattManage
) : VoProductionBleApiService{

    val _cartomizerIdFlows = MutableLiveData<CartomizerData>()
    val cartomizerIdFlows: LiveData<CartomizerData> = _cartomizerIdFlows

    val _bleStateNotifyValue: MutableLiveData<BleStateNotifyData> = MutableLiveData()


    init {
        productionBleGattManage.notifys(object :   VoProductionNotifyFoGattManageCallBack{
            override fun onState(type: Byte, isSuccess: Boolean, data: ByteArray) {
                // setValue must run on the main thread, so the manager has to deliver onState
                // there.
                _bleStateNotifyValue.setValue(BleStateNotifyData(isSuccess,type,data))
            }

            override fun onCartomizerIdStart(id: String, state: Int, index: Int) {
                KLog.e("_cartomizerIdFlows post --->>${index}")
                // Each start event replaces the previous value, so an observer that is not active
                // only sees the latest cartomizer.
                _cartomizerIdFlows.setValue(CartomizerData(true,id, state, index))
            }

            override fun onCartomizerIdStop(size: Int) {
                KLog.e("_cartomizerIdFlows post --->>onCartomizerIdStop")
                // Stop is signalled by isStart false with an empty ID and zeros; size is not
                // forwarded, so observers tell start from stop only by isStart.
                _cartomizerIdFlows.setValue(CartomizerData(false,"",0,0))
            }
        })
    }

    override suspend fun writeBoValue(data: ProductionCartiadgeInfo, isBossLogin: Boolean): Boolean {
        // The info is converted together with the login flag before the write, and the manager's
        // result is returned unchanged.
        return productionBleGattManage.writeBoValue(ConvertUtils.Production2CartiadgeInfo(data,isBossLogin))
    }

    override suspend fun readDeviceState(): BleByteAndState {
        return productionBleGattManage.readDeviceState()
    }

    override suspend fun queryDeviceCartomizerId(userId: Int): Boolean {
        return productionBleGattManage.readDeviceCartomizerId(userId)
    }

    override suspend fun changeProState(userId: Int): Boolean {
        return productionBleGattManage.changeProState(userId)
    }

    override suspend fun removeProData(userId: Int): Boolean {
        return productionBleGattManage.removeProData(userId)
    }

    override fun bleProductionStatusChange(): LiveData<BleStateNotifyData> {
        return  _bleStateNotifyValue
    }

    override fun cartomizerListData(): LiveData<CartomizerData> {
        return cartomizerIdFlows
    }

    override fun initCartomizerListData() {
        // postValue sets null later on the main thread, so observers must accept null, and a start
        // event set before that runs is overwritten.
        _cartomizerIdFlows.postValue(null)
    }
}
