package com.vo.base

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import com.kingja.loadsir.core.LoadService

/**
 * BaseActivity adds each view model as an observer of its lifecycle. While loadService is set,
 * BaseFragment shows its loadLayout in place of the binding root.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {
    var loadService: LoadService<*>? = null
}
