/*
 * Passes every request through unchanged. When the level is BODY, it writes one debug log entry
 * before the call and one after. The level is volatile, so it can be switched from another thread
 * while requests run.
 */
package com.quavidex.desheng.http

import android.util.Log
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer

/**
 * Logs each HTTP exchange to logcat: at BODY the request line, headers and text body, then the
 * response's status, headers and text body; at NONE nothing.
 */
class CLoggingInterceptor : Interceptor {

    enum class Level { NONE, BODY }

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
        request.headers.forEach { (name, value) -> sb.append("\n$name: $value") }
        val body = request.body
        // A one-shot body can be written only once, so reading it here would leave nothing to
        // send. Multipart bodies are skipped too, and the rest are decoded as UTF-8 whatever their
        // charset.
        if (body != null && !body.isOneShot() && body.contentType()?.type != "multipart") {
            val buffer = Buffer()
            body.writeTo(buffer)
            sb.append("\n").append(buffer.readUtf8())
        }
        Log.d(TAG, sb.toString())
        val response = try {
            chain.proceed(request)
        } catch (e: Exception) {
            Log.d(TAG, "<-- HTTP FAILED: $e")
            // Logs the failure and rethrows it, so callers still see the original exception.
            throw e
        }
        val out = StringBuilder("<-- ${response.code} ${request.url}")
        response.headers.forEach { (name, value) -> out.append("\n$name: $value") }
        val type = response.body?.contentType()
        if (type == null || type.type == "text" || type.subtype.contains("json")) {
            // peekBody copies the body without consuming it, so the returned response can still be
            // read; the Long.MAX_VALUE limit copies all of it into memory. A missing content type
            // is logged as text too.
            out.append("\n").append(response.peekBody(Long.MAX_VALUE).string())
        }
        Log.d(TAG, out.toString())
        return response
    }

    companion object {
        private const val TAG = "HttpLog"
    }
}
