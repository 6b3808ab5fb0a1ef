/*
 * Base dialog fragment whose view is made by inflating the layout id that a subclass returns from
 * initContentView.
 */
package com.vo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

abstract class BaseDialogFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(initContentView(), container, false)
    }

    /**
     * @return 返回当前布局的id
     */
    abstract fun initContentView(): Int
}
