/*
 * Runs the package's top-level main with System.out sent to a buffer, restores it even if main
 * throws, and expects exactly "2" then "5" among the non-blank lines.
 */
package com.quavidex.desheng

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class FlowLKtTest {
    @Test
    fun debounceDemoPrintsTwoThenFive() {
        val out = ByteArrayOutputStream()
        val old = System.out
        System.setOut(PrintStream(out, true))
        try {
            main(arrayOf())
        } finally {
            System.setOut(old)
        }
        assertEquals(listOf("2", "5"), out.toString().lines().filter { it.isNotBlank() })
    }
}
