package com.quavidex.desheng

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.google.gson.JsonParser
import com.quavidex.desheng.stub.AiServer
import com.quavidex.desheng.stub.ApiServer
import com.selviro.ai.util.SpUtil
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/**
 * What the tests share: the stand-in servers (one each per test JVM, since the app's HTTP client is a
 * process-wide singleton that keeps the first base URL), waiting for the app's asynchronous work, and a
 * signed-in user made through the API stand-in's own SMS login.
 */
object AppTestSupport {

    val api: ApiServer by lazy {
        ApiServer().also {
            // Set inside lazy, so any test that touches api has these properties before the app
            // starts.
            System.setProperty("desheng.baseUrl", it.baseUrl())
            System.setProperty("selviro.ai.wechat.url", it.wxBaseUrl())
        }
    }

    /**
     * Sets its own base URL properties on first access.
     */
    val ai: AiServer by lazy { AiServer().also { it.setBaseUrlProperties() } }

    /** Runs the main looper (and lets background threads post to it) until [done] holds; false on time-out. */
    fun waitUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Runs work that background threads have posted to the main looper, and the sleep
            // gives those threads time to run.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The next activity the app started, waiting for it up to [timeoutMs]. */
    fun nextStarted(timeoutMs: Long = 15000): Intent? {
        var next: Intent? = null
        waitUntil(timeoutMs) {
            // Reading nextStartedActivity consumes it, so each started activity is seen once.
            next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            next != null
        }
        return next
    }

    /** The next started activity, which must be [cls]. */
    fun started(cls: Class<out Activity>): Intent {
        val next = nextStarted()
        // Asserted before !! so a wrong or missing activity fails with the class names.
        assertEquals(cls.name, next?.component?.className)
        return next!!
    }

    /** Builds the next started activity, which must be [cls]. */
    fun <T : Activity> open(cls: Class<T>): T = Robolectric.buildActivity(cls, started(cls)).setup().get()

    /** Signs [phone] in at the API stand-in by SMS code and stores the token where the app keeps it. */
    fun signIn(phone: String): String {
        // The code id is requested first, and lastSmsCode then reads the code that request
        // produced.
        val codeId = smsCodeId(phone)
        val token = post("login/sms", """{"phone":"$phone","code":"${api.lastSmsCode(phone)}","codeId":"$codeId"}""")
        // Uses the same key the app reads its token from, so the app starts signed in.
        SpUtil.getInstance().putString("KEY_TOKEN", token)
        return token
    }

    /** Asks the API stand-in for an SMS code for [phone]; returns the code id (the code itself: api.lastSmsCode). */
    fun smsCodeId(phone: String): String = data(URL(api.baseUrl() + "sms/code?phone=$phone").openConnection() as HttpURLConnection)

    /** POSTs [json] to the API stand-in (as [token]'s user when given); returns the reply's data, or "" when it has none. */
    fun post(path: String, json: String, token: String? = null): String {
        val conn = URL(api.baseUrl() + path).openConnection() as HttpURLConnection
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        // The user's token goes in the "token" header.
        token?.let { conn.setRequestProperty("token", it) }
        conn.outputStream.use { it.write(json.toByteArray()) }
        return data(conn)
    }

    /**
     * Only the reply's "data" field is kept, read as a string.
     */
    private fun data(conn: HttpURLConnection): String =
        JsonParser.parseString(conn.inputStream.bufferedReader().readText()).asJsonObject.get("data")?.asString ?: ""
}
