/*
 * Checks the navigation graph the app ships: hosted in a NavHostFragment, it shows HostFragment
 * first, with its data-binding layout. Each of three self actions, the global one, HostFragment's
 * and the chooser's, must resolve from the start destination to a dialog destination for the
 * chooser class.
 */
package de.solmemex.browser.vo

import androidx.navigation.fragment.DialogFragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragment
import com.zaltafen.smoke.devkit.ui.device.DialogBleDeviceListFragmentDirections
import de.solmemex.browser.R
import de.solmemex.browser.VoNavigationDirections
import de.solmemex.browser.host.Page
import de.solmemex.browser.host.RecordingWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import de.solmemex.browser.databinding.HostFragmentBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class])
class HostScreenTest {
    @Test
    fun graphStartsOnHostFragmentAndEveryActionOpensTheChooser() {
        val page = Page()
        // Built from the graph resource, so its start destination is whatever the resource
        // declares.
        val host = NavHostFragment.create(R.xml.vo_navigation)
        page.activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The host holds exactly one fragment, the start destination.
        val shown = host.childFragmentManager.fragments.single() as HostFragment
        // The view is tied to a HostFragmentBinding, so the fragment inflated it through data
        // binding.
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(shown.requireView()) is HostFragmentBinding)
        val nav = host.navController
        for (d in listOf(VoNavigationDirections.actionDialogBleDeviceListFragmentSelf(),
                HostFragmentDirections.actionDialogBleDeviceListFragmentSelf(),
                DialogBleDeviceListFragmentDirections.actionDialogBleDeviceListFragmentSelf())) {
            // Each action id is looked up on the current destination, HostFragment; getAction also
            // searches the enclosing graph, so global actions resolve too.
            val target = nav.graph.findNode(nav.currentDestination!!.getAction(d.actionId)!!.destinationId)
            // The target must be a dialog destination naming the chooser class.
            assertEquals(DialogBleDeviceListFragment::class.java.name, (target as DialogFragmentNavigator.Destination).className)
        }
    }
}
