/*
 * Keeps an in-memory list of BLE log entries in a LiveData that is shared through injection. add
 * picks a color code from the action text and the success flag, tags the entry with a channel
 * label taken from the characteristic UUID, logs the line, appends a LogLive to the current list
 * and posts the list so observers update.
 */
package com.zaltafen.smoke.common.utils

import android.bluetooth.BluetoothGattCharacteristic

import androidx.lifecycle.MutableLiveData

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LogData @Inject constructor(var logData : MutableLiveData<MutableList<LogLive>>) {

    fun add(isSuccess: Boolean, action: String, msg: String?, characteristic : BluetoothGattCharacteristic?) {

        // An action whose text contains 通知 gets the notify color; any failure overrides it with
        // the warning color below.
        val  actionStatus = if(action.contains("通知")){
            LOG_NOTIFY_COLOR
        }else{
            LOG_DEFULT_COLOR
        }

        val  actionStatusIndex = if(!isSuccess) {
            LOG_WARNING_COLOR
        }else{
            actionStatus
        }

        var mChannel = "null"

        // The first matching tag wins. A null characteristic gives "null" and matches none.
        when{
            characteristic?.uuid.toString().contains("5800")->{
                mChannel = "5800 "
            }
            characteristic?.uuid.toString().contains("5801")->{
                mChannel = "5801 "
            }
            characteristic?.uuid.toString().contains("5802")->{
                mChannel = "5802 "
            }
            characteristic?.uuid.toString().contains("3a37")->{
                mChannel = "3a37 "
            }
            characteristic?.uuid.toString().contains("3a38")->{
                mChannel = "3a38 "
            }
            characteristic?.uuid.toString().contains("3a39")->{
                mChannel = "3a39 "
            }
            else ->{
                mChannel = "null"
            }
        }


        KLog.e("[" +action+ "] " + mChannel + " : " +msg)
        // The entry's index is the list size before adding, so indices run 0, 1, 2 in insertion
        // order. The same list object is mutated and reposted with postValue, which can be called
        // from any thread. If the value is null, nothing is added.
        logData.run {
            value?.run {
                add(LogLive(value!!.size,actionStatusIndex,"$mChannel->$action",msg))
            }
            postValue(value)
        }
    }
}

/**
 * Color codes stored in LogLive.actionStatus.
 */
const val LOG_DEFULT_COLOR = 0
const val LOG_WARNING_COLOR = 1
const val LOG_NOTIFY_COLOR = 2
