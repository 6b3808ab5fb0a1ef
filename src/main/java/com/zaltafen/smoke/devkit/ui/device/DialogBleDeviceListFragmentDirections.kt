/*
 * Holds the navigation action that leads from this dialog back to itself, delegating to the
 * graph-wide VoNavigationDirections.
 */
package com.zaltafen.smoke.devkit.ui.device

import androidx.navigation.NavDirections
import de.solmemex.browser.VoNavigationDirections

class DialogBleDeviceListFragmentDirections private constructor() {
  companion object {
    fun actionDialogBleDeviceListFragmentSelf(): NavDirections =
        VoNavigationDirections.actionDialogBleDeviceListFragmentSelf()
  }
}
