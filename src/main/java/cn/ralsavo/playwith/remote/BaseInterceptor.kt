package cn.ralsavo.playwith.remote

import android.os.Build
import com.zaltafen.smoke.vo_http20210514.store.data_store.VoDataStore
import okhttp3.Interceptor
import okhttp3.Response

class BaseInterceptor(val voDataStore: VoDataStore) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            val request = chain.request()
            val builder = request.newBuilder()
            val token = voDataStore.getToken()
            // A null token is sent as an empty front-token header, so the header is always
            // present.
            builder
                .addHeader("front-token", token ?: "")
                .addHeader("phone-brand", Build.BRAND + "-" + Build.MODEL)
                .addHeader("ascription", "9")
            val build = builder.build()
            return chain.proceed(build)

        } catch (e: Exception) {
            // Fall back to the unmodified request
        }
        // Reached when building or proceeding with the modified request throws, so a failed call
        // is retried once without the added headers.
        return chain.proceed(chain.request())

    }
}
