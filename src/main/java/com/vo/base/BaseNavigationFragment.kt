package com.vo.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

/**
 * A simple [Fragment] subclass that keeps its view and initializes it only once.
 */
abstract class BaseNavigationFragment(@LayoutRes contentLayoutId: Int = 0): Fragment(contentLayoutId) {

    protected var lastView: View? = null
    protected var isNavigationViewInit = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated from the layout given to the constructor once and reused on later
        // calls, so returning to this fragment keeps the same view.
        if (lastView == null) {
            lastView = super.onCreateView(inflater, container, savedInstanceState)
        }
        return lastView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initView and initData run only on the first call; later calls skip them and
        // super.onViewCreated.
        if (!isNavigationViewInit) {
            super.onViewCreated(view, savedInstanceState)
            initView(view)
            initData()
            isNavigationViewInit = true
        }
    }

    /**
     * 初始化视图，包括获取控件和视图调整，不要初始化数据
     */
    abstract fun initView(view:View)
    /**
     * 初始化数据，视图初始化之后执行
     */
    abstract fun initData()

}
