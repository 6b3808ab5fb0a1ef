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
            // present. Characters that a header can't hold are left out of the model name.
            builder
                .addHeader("front-token", token ?: "")
                .addHeader("phone-brand", (Build.BRAND + "-" + Build.MODEL).filter { it == '\t' || it in ' '..'~' })
                .addHeader("ascription", "9")
            return chain.proceed(builder.build())

        } catch (e: IllegalArgumentException) {
            // Fall back to the unmodified request
        }
        // Reached only when a header can't be built; a failure of the call itself is not sent
        // again.
        return chain.proceed(chain.request())

    }
}
