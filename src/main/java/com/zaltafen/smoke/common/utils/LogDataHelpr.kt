/*
 * Dagger module that provides the LiveData list, starting empty, which LogData appends to.
 */
package com.zaltafen.smoke.common.utils

import androidx.lifecycle.MutableLiveData

import dagger.Module
import dagger.Provides

@Module
object LogDataHelpr {

    @Provides
    fun logData() = MutableLiveData<MutableList<LogLive>>(mutableListOf())
}
