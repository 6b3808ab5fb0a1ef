/*
 * Base fragment that shows either a data-binding layout or the loadService layout of the
 * subclass's view model, and triggers a lazy data fetch at most once. onCreateView inflates the
 * layout id from initContentView into binding unless loadService already has a loadLayout, which
 * is then returned instead. onViewCreated and setUserVisibleHint both call
 * lazyFetchDataIfPrepared, so the fetch happens on whichever of the two events arrives last. After
 * the fetch, hasFetchData stays true and blocks any later fetch.
 */
package com.vo.base

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

abstract class BaseFragment<V : ViewDataBinding, VM : BaseViewModel> : Fragment() {

    private var viewModelId = 0

    private var isViewPrepared = false
    private var hasFetchData = false

    companion object {
        private const val TAG = "BaseFragment"
    }

    lateinit var binding: V

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (VM.loadService?.loadLayout != null) {
            return VM.loadService?.loadLayout
        } else {
            binding = DataBindingUtil.inflate(
                inflater,
                initContentView(),
                container,
                false
            )
            return if (VM.loadService == null) {
                binding.root
            } else {
                VM.loadService!!.loadLayout
            }
        }
    }

    /**
     * @return 返回当前布局的id
     */
    abstract fun initContentView(): Int

    /**
     * ViewModel
     */
    abstract val VM: VM

    /**
     * 产生ViewModel
     */
    fun <T : ViewModel> createViewModel(fragment: Fragment?, cls: Class<T>?): T {
        // Both arguments are forced non-null with !!, so passing null throws a
        // NullPointerException. The provider is scoped to the given fragment, so repeated calls
        // return the same instance while that fragment lives.
        return ViewModelProvider(fragment!!).get(cls!!)
    }

    /**
     * 是否展示状态布局
     */
    protected fun loadDefaultConfig(): Boolean {
        return true
    }


    open fun onReload(view: View) {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepared = true
        lazyFetchDataIfPrepared()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.v(TAG, javaClass.name + "------>isVisibleToUser = " + isVisibleToUser)
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared()
        }
    }

    private fun lazyFetchDataIfPrepared() {
        // All three checks must pass. For example, if the fragment becomes visible before its view
        // exists, isViewPrepared is still false and nothing happens. The later onViewCreated call
        // then runs the fetch. Setting hasFetchData before the call keeps any later visibility
        // change from fetching again.
        if (userVisibleHint && !hasFetchData && isViewPrepared) {
            hasFetchData = true
            lazyFetchData()
        }
    }

    protected fun lazyFetchData() {

        Log.v(TAG, javaClass.name + "------>lazyFetchData")

    }

}
