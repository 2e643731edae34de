/*
 * Checks that the web screen puts the title extra in its title bar and loads the url extra exactly
 * as given, read back from Robolectric's shadow WebView as its last loaded url.
 */
package com.selviro.ai

import android.content.Intent
import android.webkit.WebView
import android.widget.TextView
import com.selviro.ai.ui.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A web AI tile's page (behind the gate, started directly with the signed link the home builds). */
@RunWith(RobolectricTestRunner::class)
class AiWebTest {

    @Test
    fun webTileLoadsSignedLink() {
        // The query values are fixed test values, and the final equality fails if the screen
        // rewrites the link in any way.
        val url = "http://deepseek.service.example/?user=13500000004&ts=1&sign=abc&lang=en&channel=deepseek"
        val intent = Intent(RuntimeEnvironment.getApplication(), WebActivity::class.java)
            .putExtra("title", "DeepSeek").putExtra("url", url)
        val act = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals("DeepSeek", act.findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals(url, shadowOf(act.findViewById<WebView>(R.id.web_view)!!).lastLoadedUrl)
    }
}
