/*
 * Drives the AI draw screen end to end. An empty prompt is refused with a toast, and a filled
 * prompt yields a chat item with a file path whose image is shown in the list. Tapping that row
 * opens ImageBrowseActivity, and saving there shows the success toast. The StreamingOs shadow
 * replaces Os.lseek for the whole class. Each send is preceded by pastDebounce, so the second tap
 * is not swallowed by the first.
 */
package com.selviro.ai

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.ui.AIDrawActivity
import com.selviro.ai.ui.ImageBrowseActivity
import com.selviro.ai.viewmodel.AIChatImageViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast
import java.io.FileDescriptor

/** AI draw behind the gate (started directly): the drawn image is shown, opened in the browser and saved. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AiDrawTest.StreamingOs::class])
class AiDrawTest {

    /** Robolectric's native ImageDecoder cannot decode from a file descriptor: with lseek failing, ImageDecoder reads the file as a stream. */
    @Implements(Os::class)
    class StreamingOs {
        companion object {
            @JvmStatic
            @Implementation
            fun lseek(fd: FileDescriptor, offset: Long, whence: Int): Long = throw ErrnoException("lseek", OsConstants.ESPIPE)
        }
    }


    @Test
    fun drawnImageShownBrowsedAndSavedAfterEmptyPromptRefused() {
        // The SDK is initialised inside the test here, before the activity is built.
        FeatureAi.getInstance().initSDK("13510000004")
        val act = Robolectric.buildActivity(AIDrawActivity::class.java).setup().get()
        val send = act.findViewById<View>(R.id.iv_send)!!
        pastDebounce()
        send.performClick()
        // With the input still empty, the only result is the please_input_draw toast.
        assertEquals(act.getString(R.string.please_input_draw), ShadowToast.getTextOfLatestToast())

        act.findViewById<EditText>(R.id.et_input)!!.setText("a red cat on a blue sofa")
        pastDebounce()
        send.performClick()
        val vm = ViewModelProvider(act)[AIChatImageViewModel::class.java]
        // Allows up to 10 s for a chat item whose filePath is set, the sign that the drawn image
        // was stored.
        assertTrue(AppTestSupport.waitUntil(10000) { vm.aiChatListLiveData.value.orEmpty().any { !it.filePath.isNullOrEmpty() } })
        val rv = act.findViewById<RecyclerView>(R.id.rv_conv)!!
        var image: ImageView? = null
        // The lambda re-reads image on every poll, since the row may be bound after the list
        // changes; the wait ends once that ImageView has a drawable.
        assertTrue(AppTestSupport.waitUntil { image = rv.findViewById(R.id.iv_src); image?.drawable != null })
        // Clicks the list row holding the image; findContainingItemView returns that row's root
        // view.
        rv.findContainingItemView(image!!)!!.performClick()
        val browse = AppTestSupport.open(ImageBrowseActivity::class.java)
        // The browser must show the picture, not an empty view.
        assertNotNull(browse.findViewById<ImageView>(R.id.photo_view)!!.drawable)
        browse.findViewById<View>(R.id.iv_save)!!.performClick()
        // Saving from the browser must end in the image_save_success_tip toast.
        assertEquals(browse.getString(R.string.image_save_success_tip), ShadowToast.getTextOfLatestToast())
    }
}
