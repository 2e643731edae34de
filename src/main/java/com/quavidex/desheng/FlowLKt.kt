/*
 * Prints the values of a short flow that survive a 500 ms debounce.
 */
package com.quavidex.desheng

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking

//debounce 防抖动
fun main(args: Array<String>) {
    runBlocking {
        val f = flow {
            emit(1)
            emit(2)
            delay(600)
            emit(3)
            delay(100)
            emit(4)
            delay(100)
            emit(5)
        }.debounce(500)
        f.collect{
            println(it)
        }
    }
}
