/*
 * Hilt-injectable fragment whose view is the root of the inflated HostFragmentBinding layout, with
 * no further setup or state.
 */
package de.solmemex.browser.vo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import dagger.hilt.android.AndroidEntryPoint

import de.solmemex.browser.databinding.HostFragmentBinding

@AndroidEntryPoint
class HostFragment : Hilt_HostFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val binding = HostFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }
}
