/*
 * Posts a new value under the LiveData's existing Pair key, which must be non-null. For the mac
 * key, strings without colons are split every two characters: "A1B2C3" becomes "A1:B2:C3".
 */
package com.zaltafen.smoke.vo_ble20210525.utils

import androidx.lifecycle.MutableLiveData
import com.vo.data.ble.BleDataType

fun <T : Pair<Int, I>, I> MutableLiveData<T>.postPairValue(data: I) {
    //特殊处理MAC地址
    if (this.value != null && this.value!!.first == BleDataType.mac) {
        val macData = data as String
        if (macData.contains(":")) {
            this.postValue(Pair(this.value!!.first, data) as T)
        } else {
            this.postValue(Pair(this.value!!.first, macData.replace(Regex(".{2}(?=.)")) { "${it.value}:" })as T)
        }
    } else {
        this.postValue(Pair(this.value!!.first, data) as T)
    }

}
