/*
 * Dagger module that maps each BLE service interface to its concrete implementation, so that
 * consumers such as view models can inject the interface type. Because the class is abstract and
 * has only @Binds methods, Dagger never creates an instance of it. Each implementation class must
 * itself be constructible by Dagger.
 */
package com.zaltafen.smoke.vo_ble20210525

import com.zaltafen.smoke.vo_ble20210525.ble.ota.VoOtaBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.ota.VoPhyOtaBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.ota.wax.VoWaxOtaBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.production.VoProductionBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.scan_device.VoFactoryTestBleApiServiceImpl
import com.zaltafen.smoke.vo_ble20210525.ble.smok.VoSmokBleApiServiceImpl

import dagger.Binds
import dagger.Module

@Module
abstract class BleApiServiceModel {
    /**
     * Dagger uses only the parameter and return types here and ignores the method name, so asking
     * for VoBleApiService yields VoBleApiServiceImpl.
     */
    @Binds
    abstract fun getBleApiService(bleApiServiceImpl: VoBleApiServiceImpl): VoBleApiService

    @Binds
    abstract fun getVoOtaOtaBleApiService(bleApiServiceImpl: VoOtaBleApiServiceImpl): VoOtaBleApiService

    @Binds
    abstract fun getVoWaxOtaBleApiService(bleApiServiceImpl: VoWaxOtaBleApiServiceImpl): VoWaxOtaBleApiService

    @Binds
    abstract fun getVoSmokBleApiService(bleApiServiceImpl: VoSmokBleApiServiceImpl): VoSmokBleApiService

    @Binds
    abstract fun getVoFactoryTestBleApiService(voFactoryTestBleApiServiceImpl: VoFactoryTestBleApiServiceImpl): VoFactoryTestBleApiService

    @Binds
    abstract fun getVoProductionBleApiService(bleApiServiceImpl: VoProductionBleApiServiceImpl): VoProductionBleApiService

    /**
     * None of these bindings carries a scope, so whether an interface yields a shared instance
     * depends on scope annotations on the implementation classes.
     */
    @Binds
    abstract fun getVoPhyOtaBleApiService(bleApiServiceImpl: VoPhyOtaBleApiServiceImpl): VoPhyOtaBleApiService

}
