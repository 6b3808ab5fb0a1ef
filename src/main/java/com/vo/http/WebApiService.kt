/*
 * Retrofit interface declaring the server's endpoints as suspend functions, each returning a
 * BaseResp wrapper. RetrofitManagerModel builds it with the @AUTO_BaseURL string, and since these
 * paths have no leading slash they are appended to that base path, e.g. developer/user/logout
 * lands under /supplement/. Most parameters default to null, and Retrofit leaves a null @Query or
 * @Field out of the request, so a caller passing nothing sends the call without that key.
 */
package com.vo.http

import cn.ralsavo.playwith.remote.BaseResp
import com.vo.data.BatchQrCodeVo
import com.vo.data.DevelopProducedListData
import com.vo.data.DevelopProducedListDataDetails
import com.vo.data.DeviceNameInfo
import com.vo.data.QrCodeDataByBatchId
import com.vo.data.SaveTestData
import com.vo.data.http.DevelopProducedQuery
import com.vo.data.http.DeviceOtaDataItem
import com.vo.data.http.ProductionCartiadgeInfo
import com.zaltafen.smoke.vo_http20210514.bean.UserBean
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface WebApiService {
    /**
     * Sent as a form body, so both fields travel in the request body rather than the URL, and a
     * null field is dropped from the form.
     */
    @FormUrlEncoded
    @POST("developer/user/developerLogin")
    suspend fun developerLogin(
        @Field("userName") userName: String?=null,
        @Field("password") password: String?=null
    ): BaseResp<UserBean>

    //	/developer/produce/selectAllBatchProduction
    @GET("developer/produce/selectAllBatchProduction")
    suspend fun selectAllBatchProduction(
        @Query("pageNum") pageNum: Int?=null,
        @Query("pageSize") pageSize: Int?=null,
        @Query("status") status: Int?=null,
        @Query("type") type:  Int?=null,

    ): BaseResp<List<DevelopProducedListData>>

    //selectAllEdition
    @GET("developer/produce/selectAllEdition")
    suspend fun selectAllEdition(

    ): BaseResp<List<DeviceOtaDataItem>>

    /**
     * The id is a String here while selectByBatchProductionId takes an Int; Retrofit writes either
     * one into the query by its string form.
     */
    @GET("developer/produce/smokeRecordBatchDetails")
    suspend fun smokeRecordBatchDetails(@Query("id") id: String?=null,): BaseResp<ProductionCartiadgeInfo>

    @GET("developer/produce/selectByBatchProductionId")
    suspend fun selectByBatchProductionId(@Query("id") id: Int?=null,): BaseResp<DevelopProducedListDataDetails>

    @Multipart
    @POST("developer/produce/importSmokeBombData")
    suspend fun importSmokeBombData(@Query("id") id: String?=null, @Part part: MultipartBody.Part): BaseResp<String>

    /**
     * These POSTs send no body; id and oilNumber are placed in the URL query.
     */
    @POST("developer/produce/confirmEndOfProduction")
    suspend fun confirmEndOfProduction(@Query("id") id: String?=null,
                                       @Query("oilNumber") oilNumber: String?=null): BaseResp<String>

    @POST("developer/produce/productionIsCompleted")
    suspend fun productionIsCompleted(@Query("id") id: String?=null,

                          ): BaseResp<String>

    @POST("developer/produce/confirmBurning")
    suspend fun confirmBurning(  @Query("id") id: String?=null,
                                 @Query("oilNumber") oilNumber: String?=null) : BaseResp<String>
    @POST("developer/produce/confirmBurningCarryOut")
    suspend fun confirmBurningCarryOut(@Query("id") id: String?=null) : BaseResp<String>
    @POST("developer/produce/confirmProduction")
    suspend fun confirmProduction(@Query("id") id: String?=null) : BaseResp<String>
    @GET("developer/produce/selectQrCodeStatus")
    suspend fun selectQrCodeStatus(@Query("code") code: String?=null):    BaseResp<String>
    /**
     * Paging keys here are pageNumber and pageSize, unlike pageNum in selectAllBatchProduction, so
     * callers cannot reuse one paging key name across both.
     */
    @GET("developer/produce/selectQrCodeDataByBatchId")
    suspend fun selectQrCodeDataByBatchId(@Query("id") id: Int?=null,
                                          @Query("pageNumber") pageNumber: Int?=null,
                                          @Query("pageSize") pageSize: Int?=null):    BaseResp<List<BatchQrCodeVo>>

    //selectBatchQrCodeDetailsById
    @GET("developer/produce/selectBatchQrCodeDetailsById")
    suspend fun selectBatchQrCodeDetailsById(@Query("id") id: Int?=null, ):    BaseResp<QrCodeDataByBatchId>

    /**
     * Takes no parameters, so the request carries only what the shared client's interceptors add.
     */
    @POST("developer/user/logout")
    suspend fun logout(): BaseResp<String>
    //developer/user/deviceConnection
    @POST("developer/user/deviceConnection")
    suspend fun deviceConnection(): BaseResp<Any>

    //findByBatchNumberProduceId
    @GET("developer/produce/findByBatchNumberProduceId")
    suspend fun findByBatchNumberProduceId(@Query("id") id: String?=null, ):    BaseResp<DevelopProducedQuery>

    /**
     * This endpoint lives under front/ rather than developer/, and both parameters are non-null
     * with no default, so neither can be left out of the query.
     */
    @GET("front/cartridge/findByDeviceNumber")
    suspend fun findByDeviceNumber(@Query("deviceNumber") deviceNumber:String,@Query("deviceType") deviceType:String
                                   ):   BaseResp<DeviceNameInfo>

    @POST("developer/user/saveTestData")
    suspend fun saveTestData(@Body saveTestData: SaveTestData): BaseResp<String>

    /**
     * Two overloads share this path; a call giving only id and code resolves to the two-parameter
     * version below, since Kotlin prefers the candidate needing no defaults, so tagData must be
     * passed to reach this one, which reads a list of strings back.
     */
    @POST("developer/produce/uploadTagData")
    suspend fun uploadTagData( @Query("id") id: String?=null,
                                    @Query("code") code: String?=null,
                                    @Query("tagData") tagData: String?=null,): BaseResp<List<String>>

    /**
     * Same endpoint without tagData; here the response data is read as a single String instead of
     * a list.
     */
    @POST("developer/produce/uploadTagData")
    suspend fun uploadTagData( @Query("id") id: String?=null,
                                    @Query("code") code: String?=null,
                                     ): BaseResp<String>

    /**
     * Keys here are batchId and boxId rather than the id used by the other produce endpoints.
     */
    @POST("developer/produce/revokeData")
    suspend fun revokeData(@Query("batchId") batchId: String?=null,
                           @Query("boxId") boxId: String?=null,
    ): BaseResp<String>
}
