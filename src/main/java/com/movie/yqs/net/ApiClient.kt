/*
 * Retrofit endpoints for the app's API. Every call posts a Params map as a JSON body and gets back
 * a BaseModel envelope. ApiClient builds a new client for each call from the current
 * UrlConfig.baseUrl, so a base URL set later takes effect on the next call.
 */
package com.movie.yqs.net

import com.movie.yqs.my.UrlConfig
import com.movie.yqs.net.bean.BaseModel
import com.movie.yqs.net.entity.AppConfigBean
import com.movie.yqs.net.entity.NoReadBean
import com.movie.yqs.net.entity.UpdateInfoBean
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Sent as a JSON object through the Gson converter.
 */
typealias Params = HashMap<String, Any>

interface Api {
    @POST("api/config") suspend fun getAppConfig(@Body params: Params): BaseModel<AppConfigBean>
    @POST("api/header") suspend fun getHeaderConfig(@Body params: Params): BaseModel<Any>
    @POST("api/home_ad") suspend fun getHomeAdInfo(@Body params: Params): BaseModel<Any>
    @POST("api/update") suspend fun checkAppUpdate(@Body params: Params): BaseModel<UpdateInfoBean>
    @POST("api/notice") suspend fun getNoReadNotice(@Body params: Params): BaseModel<NoReadBean>
    @POST("api/report/channel") suspend fun reportChannel(@Body params: Params): BaseModel<Any>
    @POST("api/report/device") suspend fun reportDeviceInfo(@Body params: Params): BaseModel<Any>
    @POST("api/report/domain_error") suspend fun reportDomainError(@Body params: Params): BaseModel<Any>
    @POST("api/report/stay_time") suspend fun reportStayTime(@Body params: Params): BaseModel<Any>
}

object ApiClient {
    /**
     * Retrofit rejects an empty or malformed base URL with an IllegalArgumentException. Callers
     * inside launchRequest get that through onError.
     */
    private fun api() = Retrofit.Builder().baseUrl(UrlConfig.baseUrl)
        .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)

    /**
     * Both return the same client, built the same way.
     */
    fun configApi() = api()
    fun userApi() = api()
}
