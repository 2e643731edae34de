package com.quavidex.desheng.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.concurrent.TimeUnit

/**
 * Logs each HTTP exchange to logcat: NONE nothing, BASIC the request line and the status,
 * HEADERS also the headers, BODY also text bodies (up to 64 KiB each).
 */
class CLoggingInterceptor : Interceptor {

    enum class Level { NONE, BASIC, HEADERS, BODY }

    @Volatile
    private var level = Level.NONE

    fun setLevel(level: Level): CLoggingInterceptor {
        this.level = level
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (level == Level.NONE) return chain.proceed(request)
        val sb = StringBuilder("--> ${request.method} ${request.url}")
        if (level >= Level.HEADERS) request.headers.forEach { (name, value) -> sb.append("\n$name: $value") }
        val body = request.body
        if (level == Level.BODY && body != null && !body.isOneShot()) {
            val buffer = Buffer()
            body.writeTo(buffer)
            if (body.contentType()?.type != "multipart") sb.append("\n").append(buffer.readUtf8(minOf(buffer.size, MAX_BODY)))
        }
        Log.d(TAG, sb.toString())
        val start = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.d(TAG, "<-- HTTP FAILED: $e")
            throw e
        }
        val ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start)
        val out = StringBuilder("<-- ${response.code} ${request.url} (${ms}ms)")
        if (level >= Level.HEADERS) response.headers.forEach { (name, value) -> out.append("\n$name: $value") }
        val type = response.body?.contentType()
        if (level == Level.BODY && (type == null || type.type == "text" || type.subtype.contains("json"))) {
            out.append("\n").append(response.peekBody(MAX_BODY).string())
        }
        Log.d(TAG, out.toString())
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
        private const val MAX_BODY = 64L * 1024
    }
}
