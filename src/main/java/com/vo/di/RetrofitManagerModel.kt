/*
 * Dagger module that builds the networking stack as singletons: one Gson-based converter factory
 * and one OkHttp client feed two Retrofit service interfaces, both rooted at the @AUTO_BaseURL
 * string. The client needs a VoDataStore, which it hands to BaseInterceptor, so that store must be
 * bound in the same graph.
 */
package com.vo.di

import cn.ralsavo.playwith.remote.BaseInterceptor
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.google.gson.Gson
import com.vo.http.WebApiService
import com.zaltafen.smoke.vo_http20210514.http.FactoryTestApi
import com.zaltafen.smoke.vo_http20210514.http.LenientGsonConverterFactory
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit

@Module
class RetrofitManagerModel {
    @Provides
    @Singleton
    fun factory(): Converter.Factory {
        return  LenientGsonConverterFactory.create(Gson())
    }

    @Singleton
    @Provides
    fun okHttpClient(
        voDataStore: VoDataStore

    ): OkHttpClient {
        val interceptor = HttpLoggingInterceptor()
        // The logger is attached but set to NONE, so it records nothing until this level is
        // raised.
        interceptor.level = HttpLoggingInterceptor.Level.NONE


        // Application interceptors run in the order added, the logger first and then
        // BaseInterceptor; Stetho is a network interceptor, so it sees each request only after
        // both have run.
        return OkHttpClient.Builder()
            .connectTimeout(10000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .addInterceptor(interceptor)
            .addNetworkInterceptor(StethoInterceptor())
            .addInterceptor(BaseInterceptor(voDataStore))
            .build()
    }
    @Singleton
    @Provides
    fun factoryTestApi(@AUTO_BaseURL baseURl: String,
                       okHttpClient: OkHttpClient
                    ,factory: Converter.Factory): FactoryTestApi {
        // Each service gets its own Retrofit instance but shares the client and converter, so
        // timeouts and interceptors apply alike; Retrofit rejects a base URL without a trailing
        // slash, so a vo.baseUrl value must end in one.
        return Retrofit.Builder()
            .addConverterFactory(factory)
            .baseUrl(baseURl)
            .client(okHttpClient)
            .build()
            .create(FactoryTestApi::class.java)

    }
    @Provides
    @Singleton
    fun webApiService(
        @AUTO_BaseURL baseURl: String,
        okHttpClient: OkHttpClient,
        factory: Converter.Factory
    ): WebApiService {
        return Retrofit.Builder()
            .addConverterFactory(factory)
            .baseUrl(baseURl)
            .client(okHttpClient)
            .build().create(WebApiService::class.java)
    }


}
