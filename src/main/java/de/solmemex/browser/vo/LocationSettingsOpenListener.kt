/*
 * Dialog button listener that starts the activity's location-settings launcher, whose result
 * callback then resumes the waiting caller.
 */
package de.solmemex.browser.vo

import android.content.DialogInterface

class LocationSettingsOpenListener constructor(private val activity: VoActivity) :  DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        activity.locationSettingContract.launch("")
    }

}
