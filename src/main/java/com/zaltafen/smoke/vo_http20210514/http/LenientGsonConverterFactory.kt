/*
 * Decodes responses by looking up Gson's type adapter for the declared type and running it over
 * the body's character stream. Requests go through a GsonConverterFactory built on the same Gson,
 * so both directions share the registered adapters.
 */
package com.zaltafen.smoke.vo_http20210514.http

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.lang.reflect.Type
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Reads response bodies with a lenient JsonReader, so slightly malformed JSON still parses.
 * Request bodies are written as JSON by converter-gson.
 */
class LenientGsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {
    private val gsonConverterFactory = GsonConverterFactory.create(gson)

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        // The adapter is looked up once, when Retrofit asks for this converter, and not again for
        // each response.
        val adapter = gson.getAdapter(TypeToken.get(type))
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                val jsonReader = JsonReader(it.charStream())
                jsonReader.isLenient = true
                // Reads one top-level JSON value and returns it as the converted result.
                adapter.read(jsonReader)
            }
        }
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        return gsonConverterFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }

    companion object {
        /**
         * The only way to build one, because the constructor is private.
         */
        fun create(gson: Gson): LenientGsonConverterFactory = LenientGsonConverterFactory(gson)
    }
}
