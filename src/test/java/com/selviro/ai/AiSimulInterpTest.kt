package com.selviro.ai

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.quavidex.desheng.AppTestSupport
import com.selviro.ai.data.SimulInterpListItem
import com.selviro.ai.database.entity.SimulInterpInfoEntity
import com.selviro.ai.manager.DatabaseManager
import com.selviro.ai.ui.SimulInterpListActivity
import com.selviro.ai.ui.SimulInterpShowActivity
import com.selviro.ai.util.GsonUtil
import com.selviro.ai.viewmodel.SimulInterpShowViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** A saved interpretation (Room, put there by the test's own call) is listed and opens in its detail. */
@RunWith(RobolectricTestRunner::class)
class AiSimulInterpTest {

    @Test
    fun savedInterpretationListedAndShown() {
        val line = SimulInterpListItem(1, "s1", "你好", "Hello", "cn", "en", 0L, 1000L)
        val info = SimulInterpInfoEntity().apply {
            title = "Lecture"
            srcLanguage = "cn"
            tranLanguage = "en"
            startTime = System.currentTimeMillis()
            data = GsonUtil.toJson(listOf(line))
        }
        var id = -1L
        DatabaseManager.getInstance().addSimulInterpInfo(info) { id = it }
        assertTrue(AppTestSupport.waitUntil { id > 0 })

        val list = Robolectric.buildActivity(SimulInterpListActivity::class.java).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.rv_content)!!
        assertTrue(AppTestSupport.waitUntil { rv.adapter!!.itemCount > 0 && rv.getChildAt(0) != null })
        rv.getChildAt(0).performClick()
        val next = AppTestSupport.nextStarted()!!
        assertEquals(SimulInterpShowActivity::class.java.name, next.component!!.className)

        val show = Robolectric.buildActivity(SimulInterpShowActivity::class.java, next).setup().get()
        val vm = ViewModelProvider(show)[SimulInterpShowViewModel::class.java]
        assertTrue(AppTestSupport.waitUntil { vm.simulInterpListLiveData.value?.firstOrNull()?.tran == "Hello" })
    }
}
