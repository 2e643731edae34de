/*
 * Opens a connected product home, goes through its key list to the first key's function list, and
 * picks the first function not shown as selected. It then checks that the function screen closes
 * and that exactly one entry of the earbuds' key map changed. The three tests differ only in their
 * home and screen classes, and only DM02 checks the function screen's title.
 */
package com.quavidex.desheng.dev

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.quavidex.desheng.AppTestSupport.waitUntil
import com.quavidex.desheng.R
import com.quavidex.desheng.constant.Product
import com.quavidex.desheng.dev.activity.DM02Activity
import com.quavidex.desheng.dev.activity.DM25Activity
import com.quavidex.desheng.dev.activity.KeyActivityDm02
import com.quavidex.desheng.dev.activity.KeyActivityDm25
import com.quavidex.desheng.dev.activity.KeyActivityMC01
import com.quavidex.desheng.dev.activity.KeyFunctionActivityDm02
import com.quavidex.desheng.dev.activity.KeyFunctionActivityDm25
import com.quavidex.desheng.dev.activity.KeyFunctionActivityMc01
import com.quavidex.desheng.dev.activity.MC01Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Key functions of the families whose key screens differ from AirFit's: set on the earbuds from the list of functions. */
@RunWith(RobolectricTestRunner::class)
class KeysTest : EarbudsTest() {

    /** From [home]'s key row: the first key's functions (titled [title] where given), and one the key does not have yet chosen. */
    private fun keyFunctionSet(home: Activity, keysType: Class<out Activity>, functionType: Class<out Activity>, title: String? = null) {
        home.findViewById<View>(R.id.cl_key)!!.performClick()
        val keys = AppTestSupport.open(keysType)
        // The key list fills after it opens, so the test waits for at least one row.
        assertTrue(waitUntil { (keys.findViewById<RecyclerView>(R.id.rcv)?.childCount ?: 0) > 0 })
        // Only the first row's rl_key_1 is tapped; the function screen it opens is the one checked
        // below.
        keys.findViewById<RecyclerView>(R.id.rcv)!!.getChildAt(0).findViewById<View>(R.id.rl_key_1)!!.performClick()
        val function = AppTestSupport.open(functionType)
        title?.let { assertEquals(it, function.findViewById<TextView>(R.id.tv_tile)!!.text.toString()) }
        val rows = function.findViewById<RecyclerView>(R.id.rcv)!!
        // Waits for at least two rows; the first call below throws NoSuchElementException if every
        // row is selected.
        assertTrue(waitUntil { rows.childCount > 1 })
        // Snapshot taken before the choice, to be compared entry by entry afterward.
        val before = HashMap(earbuds!!.keys)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { !it.findViewById<View>(R.id.img_select)!!.isSelected }.performClick()
        assertTrue(waitUntil { function.isFinishing })
        // Counts the keys whose value differs from the snapshot, and a key missing from before
        // also counts because before[k] is then null; the test passes only on exactly one change.
        assertEquals(1, earbuds!!.keys.count { (k, v) -> before[k] != v })
    }

    @Test
    fun dm02KeyFunctionSet() = keyFunctionSet(
        home("13720000131", "00:11:22:33:47:41", Product.DM02BA, DM02Activity::class.java),
        KeyActivityDm02::class.java, KeyFunctionActivityDm02::class.java,
        "Single tap-Volume up key", // the first row's gesture and the key tapped in it
    )

    @Test
    fun dm25KeyFunctionSet() = keyFunctionSet(
        home("13720000132", "00:11:22:33:47:42", Product.DM25, DM25Activity::class.java),
        KeyActivityDm25::class.java, KeyFunctionActivityDm25::class.java,
    )

    @Test
    fun mc01KeyFunctionSet() = keyFunctionSet(
        home("13720000133", "00:11:22:33:47:43", Product.MC01, MC01Activity::class.java),
        KeyActivityMC01::class.java, KeyFunctionActivityMc01::class.java,
    )
}
