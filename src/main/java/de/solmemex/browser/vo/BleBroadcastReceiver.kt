/*
 * Turns Bluetooth adapter state-change broadcasts into a LiveData flag owned by the caller. When
 * the adapter is off or turning off, it posts false and asks for location permission through the
 * activity's requestLocationPermission and again through ActivityCompat. When the adapter is on,
 * it posts true. postValue lets onReceive run on any thread and delivers the value on the main
 * thread.
 */
package de.solmemex.browser.vo

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import androidx.core.app.ActivityCompat
import androidx.lifecycle.MutableLiveData

class BleBroadcastReceiver(

    val isOpenBle: MutableLiveData<Boolean>,
    val activity: VoActivity

) :
    BroadcastReceiver() {


    /**
     * These values are compared against EXTRA_STATE, and they are vars, so reassigning one changes
     * which broadcasts match.
     */
    public var STATE_OFF = 10
    public var STATE_TURNING_ON = 11
    public var STATE_ON = 12
    public var STATE_TURNING_OFF = 13

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {

            // An intent with no state extra falls back to STATE_OFF and is handled as off.
            val blueState =
                intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, STATE_OFF)
            // Off and turning-off are checked before on
            when (blueState) {
                STATE_TURNING_OFF -> {
                    isOpenBle.postValue(false)
                    activity.requestLocationPermission()
                    // Request code 2 identifies this request in the activity's permission-result
                    // callback.
                    ActivityCompat.requestPermissions(
                        this.activity,
                        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                        2
                    )
                }
                STATE_OFF -> {
                    isOpenBle.postValue(false)
                    activity.requestLocationPermission()
                    ActivityCompat.requestPermissions(
                        this.activity,
                        arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                        2
                    )
                }
                // STATE_TURNING_ON matches no branch, so the flag keeps its last value until the
                // adapter reports on.
                STATE_ON -> {
                    isOpenBle.postValue(true)
                }
            }
        }
    }
}
