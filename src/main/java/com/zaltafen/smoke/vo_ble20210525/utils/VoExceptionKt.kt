/*
 * Suspends until a callback or a matching LiveData value arrives, returning null once the timeout
 * elapses. Both wrap suspendCancellableCoroutine in withTimeoutOrNull; the LiveData variant
 * observes forever and detaches on a match or on cancellation.
 */
@file:JvmName("VoExceptionKt")

package com.zaltafen.smoke.vo_ble20210525.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.zaltafen.smoke.common.utils.KLog
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 挂起直到 block 恢复协程，超时则返回 null
 */
public suspend inline fun <T> suspendCoroutineWithTimeout(timeout: Long, crossinline block:(cancellableContinuation: CancellableContinuation<T>)->Unit): T?{
    var result:T? = null

    // On timeout the wait is cancelled and result stays null, so null cannot distinguish a timeout
    // from a null value.
    withTimeoutOrNull(timeout){
        suspendCancellableCoroutine<T> { cancellableContinuation ->
            block(cancellableContinuation)
        }.let { result = it }
    }

    return result
}

/**
 * 用于观察者 兼顾条件判断，若是达成 或是 超时
 */
public suspend inline fun <T> suspendCoroutineObserverWithTimeout(timeout: Long, data:LiveData<T>, crossinline block: (t: T?) -> Boolean):T?{
    var result:T? = null

    withTimeoutOrNull(timeout){
        suspendCancellableCoroutine<T?> { cancellableContinuation ->
            lateinit var observer:Observer<T>
            observer = Observer { t ->
                KLog.e("刷新一波 ble $t")
                // Values rejected by block are ignored, and the observer keeps waiting for the
                // next emission.
                if (block(t) && !cancellableContinuation.isCancelled){
                    cancellableContinuation.resume(t)
                    data.removeObserver(observer)
                }
            }
            data.observeForever (observer)

            // Detaches the observer when the timeout cancels the wait.
            cancellableContinuation.invokeOnCancellation {
                KLog.e("删除observiers")
                data.removeObserver(observer)
            }

        }.let {
            result = it
        }
    }

    return result
}
