// Stand-in for the PHY OTA SDK's progress callback (a device maker's library that cannot be had
// here), as VoPhyOtaBleApiServiceImpl implements it. OTASDKUtils calls it on the main thread.
package com.phy.ota.sdk.firware

interface UpdateFirewareCallBack {

    /**
     * The update stopped; code is one of the OTASDKUtils.ERROR_* constants.
     */
    fun onError(code: Int)

    /**
     * Share of the firmware sent so far, in percent (0 to 100).
     */
    fun onProcess(process: Float)

    /**
     * The whole firmware was written and the link is closed.
     */
    fun onUpdateComplete()
}
