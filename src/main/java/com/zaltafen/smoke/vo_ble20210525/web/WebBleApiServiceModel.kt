/*
 * Dagger binding that makes VoWebBleApiServiceImpl the injected implementation of
 * VoWebBleApiService.
 */
package com.zaltafen.smoke.vo_ble20210525.web

import com.zaltafen.smoke.vo_ble20210525.VoWebBleApiService
import dagger.Binds
import dagger.Module

@Module
abstract class WebBleApiServiceModel {
    @Binds
    abstract fun getWebBleApiService(bleApiServiceImpl: VoWebBleApiServiceImpl): VoWebBleApiService
}
