package com.vo.di

import dagger.Module
import dagger.Provides

@Module
object NetWorkUrlModel {


    @Provides
    @USA_COA_BaseURL
    fun usaCoaBaseURl(): String = "https://203.0.113.10:8080/supplement/"

    @Provides
    @USA_BETA_BaseURL
    fun usaBetaBaseURl(): String = "https://203.0.113.10:8090/supplement/"

    @AUTO_BaseURL
    @Provides
    // The setting vo.baseUrl (a system property) points the client elsewhere, e.g. at a local server.
    fun autoBaseURl(): String = System.getProperty("vo.baseUrl") ?: usaCoaBaseURl()
    @LOCAL_BaseURL
    @Provides
    fun localBaseURl(): String = "http://192.168.254.151:8038/"

}
