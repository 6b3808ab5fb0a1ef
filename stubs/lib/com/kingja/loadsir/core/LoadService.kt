// Stand-in for LoadSir's LoadService (com.kingja.loadsir, not served by any registry here): wraps a
// page's view in a layout that takes its place, so a status view could be shown over it.
// BaseFragment only reads loadLayout; nothing in the app creates one yet.
package com.kingja.loadsir.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class LoadService<T>(target: View) {

    /**
     * Holds the target view, in the target's former place in its parent when it had one.
     */
    val loadLayout: FrameLayout = FrameLayout(target.context)

    init {
        val parent = target.parent as? ViewGroup
        if (parent != null) {
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            parent.addView(loadLayout, index, params)
        }
        loadLayout.addView(
            target,
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
    }
}
