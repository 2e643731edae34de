/*
 * Appends an android.text.InputFilter to an EditText's existing filter chain, and builds on that a
 * length limit that counts UTF-8 bytes, so multibyte characters count for more than ASCII.
 */
package com.quavidex.desheng.main.utils

import android.widget.EditText
import java.nio.charset.StandardCharsets

object InputFilter {
    fun addFilter(editText: EditText, filter: android.text.InputFilter){
        // The new array is one slot larger, and the new filter goes last, so existing filters keep
        // running first.
        val len = editText.filters.size+1
        val newFilters = arrayOfNulls<android.text.InputFilter>(len)
        editText.filters.forEachIndexed { index, element ->
            if (element!=null){
                newFilters[index] = element
            }
        }
        newFilters[editText.filters.size] = filter
        editText.filters = newFilters
    }
    // 利用addFilter添加按字节计算的长度过滤器
    fun lengthFilter(editText: EditText, maxLen: Int) = addFilter(editText, android.text.InputFilter{ source , _, _, _, _,_ ->
        val totalBytes = editText.text.toString().toByteArray(Charset).size
        val insertBytes = source.toString().toByteArray(Charset).size
        // 如果输入内容过多，拒绝输入
        if (totalBytes+insertBytes > maxLen) {
            return@InputFilter ""
        }
        // 否则，接收输入
        null
    })

    private val Charset = StandardCharsets.UTF_8
}
