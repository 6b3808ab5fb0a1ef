/*
 * Supplies a NavDirections for the argument-free action that navigates from the device-list dialog
 * destination back to itself.
 */
package de.solmemex.browser

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

class VoNavigationDirections private constructor() {
  companion object {
    fun actionDialogBleDeviceListFragmentSelf(): NavDirections =
        ActionOnlyNavDirections(R.id.action_dialogBleDeviceListFragment_self)
  }
}
