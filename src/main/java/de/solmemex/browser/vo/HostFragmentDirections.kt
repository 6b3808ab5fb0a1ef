/*
 * Exposes the device-list dialog's self-navigation action by delegating to VoNavigationDirections.
 */
package de.solmemex.browser.vo

import androidx.navigation.NavDirections

import de.solmemex.browser.VoNavigationDirections

class HostFragmentDirections private constructor() {
    companion object {
        fun actionDialogBleDeviceListFragmentSelf(): NavDirections =
            VoNavigationDirections.actionDialogBleDeviceListFragmentSelf()
    }
}
