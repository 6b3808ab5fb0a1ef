/*
 * Retrofit service with two suspending calls: a GET fetching every order and a form-encoded POST
 * reporting a device, both wrapped in BaseResp.
 */
package com.zaltafen.smoke.vo_http20210514.http

import cn.ralsavo.playwith.remote.BaseResp
import com.vo.data.Order
import com.vo.data.http.UploadResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface FactoryTestApi {

    @GET("developer/produce/selectAllOrder")
    suspend fun loadOrderList():BaseResp<List<Order>>

    @FormUrlEncoded
    @POST("developer/produce/addDevice")
    suspend fun uploadTestSuccessfulDevice(
        @Field("id") id: Int,
        @Field("deviceMacJson") deviceMacJson: String
    ): BaseResp<UploadResponse>

}
