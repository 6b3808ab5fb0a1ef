/*
 * Small shared helpers for coroutines, LiveData and Navigation. Coroutines started with launcher
 * log uncaught errors through loggingExceptionHandler. postPairValue posts a new payload while
 * keeping the current type tag, and formats MAC strings. setNavigationResult and
 * getNavigationResult pass a value back through a back stack entry's SavedStateHandle, and the
 * value is read once when that entry resumes. The two suspend helpers wait for a callback or a
 * LiveData change and return null if the timeout expires first.
 */
package com.zaltafen.smoke.devkit.utils.exception_utils

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController

import com.vo.data.ble.BleDataType
import com.zaltafen.smoke.common.utils.KLog

import java.net.ConnectException

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

import retrofit2.HttpException

// 协程异常处理器:记录异常信息及堆栈
val loggingExceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable ->
    KLog.e("错误:${throwable.message}")
    KLog.e("错误堆栈信息:${throwable.stackTrace?.joinToString("\n")}")
    if (throwable is ConnectException) {
        //连接异常
        KLog.e("错误:${throwable.message}")
    } else if (throwable is HttpException) {
        //网络异常
        KLog.e("错误:${throwable.message}")
    }

}

//异常处理器与GlobalScope上下文的组合
val errorContext: CoroutineContext = loggingExceptionHandler+ GlobalScope.coroutineContext

// MAC 类型的数据如果没有冒号,则每两个字符插入一个冒号
fun <T : Pair<Int, I>, I> MutableLiveData<T>.postPairValue(data: I) {
    // The type tag already stored in the LiveData decides the formatting, so a value must be
    // posted before this is called, or the !! below throws.
    if (this.value?.first == BleDataType.mac) {
        val item = data as String
        if (!item.contains(":")) {
            // Each two-character chunk that has another character after it gets a colon, so
            // "AABBCC" becomes "AA:BB:CC" and there is no trailing colon.
            val nData =
                ".{2}(?=.)".toRegex().replace(item, "$0:")
            postValue((this.value!!.first to nData) as T)
            return
        }
    }
    postValue((this.value!!.first to data) as T)
}

/**
 * errorContext carries no Job or dispatcher, so the coroutine stays a child of the receiver scope
 * and only gains the logging handler.
 */
fun CoroutineScope.launcher(block: suspend CoroutineScope.() -> Unit): Job =
    launch(errorContext) { block() }

// 把结果写入上一个返回栈条目的 SavedStateHandle
fun <T> Fragment.setNavigationResult(key: String, value: T) {
    // This does nothing when there is no previous entry, for example at the start destination.
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, value)
}

/**
 * getBackStackEntry throws if id is not on the back stack.
 */
fun <T> Fragment.getNavigationResult(id: Int, key: String, onResult: (T) -> Unit) {
    val navBackStackEntry = findNavController().getBackStackEntry(id)
    // 使用观察者,只在目标恢复(ON_RESUME)时才取结果
    val observer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && navBackStackEntry.savedStateHandle.contains(key)) {
            navBackStackEntry.savedStateHandle.get<Any>(key)?.let {
                onResult(it as T)
            }
            //取出后移除结果,防止重复处理
            navBackStackEntry.savedStateHandle.remove<Any>(key)
        }
    }
    // The observer sits on the receiving entry's lifecycle, so a result set by a popped
    // destination is read when this entry resumes, and is then removed so it is handled once.
    navBackStackEntry.lifecycle.addObserver(observer)

    //视图销毁时移除观察者
    this.viewLifecycleOwner.lifecycle.addObserver(
        LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) navBackStackEntry.lifecycle.removeObserver(
                observer
            )
        }
    )
}

// 在超时时间内挂起,等待 block 恢复续体;超时返回 null
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (CancellableContinuation<T>) -> Unit
): T? {
    var result: T? = null
    // On timeout the suspension is cancelled and result stays null, so a null resumed by block
    // cannot be told apart from a timeout.
    withTimeoutOrNull(timeout) {
        result = suspendCancellableCoroutine { block(it) }
    }
    return result
}

// 在超时时间内观察 LiveData,值变化且满足 block 时返回该值;超时返回 null
suspend inline fun <T> suspendCoroutineObserverWithTimeout(
    timeout: Long,
    data: LiveData<T>,
    crossinline block: (T) -> Boolean
): T? {
    var result: T? = null
    withTimeoutOrNull(timeout) {
        result = suspendCancellableCoroutine {
            var observers: Observer<T>? = null
            // observeForever sends the current value at once, and this snapshot lets that first
            // call be ignored. A later value equal to it is ignored as well.
            val oldData = data.value
            observers = Observer<T> { t ->
                if (oldData == t) {
                    KLog.e("参数一样,直接return unicore $t")
                } else {
                    KLog.e("参数不一样,刷新一波 unicore $t")
                    if (block(t)) {
                        if (!it.isCancelled) {
                            it.resume(t)
                            // The observer is removed after the first accepted value, so resume
                            // runs only once.
                            observers?.let { observer -> data.removeObserver(observer) }
                        }
                    }
                }
            }
            data.observeForever(observers)
            // If the timeout cancels the wait, the observer is removed here.
            it.invokeOnCancellation {
                KLog.e("删除observiers")
                observers?.let { observer -> data.removeObserver(observer) }
            }
        }
    }
    return result
}
