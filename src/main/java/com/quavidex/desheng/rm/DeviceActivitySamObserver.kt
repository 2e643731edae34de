/*
 * Wraps a plain function as an Observer that passes each changed value straight to it. Equality
 * and hashing both go through the wrapped function, so wrappers around one function match.
 */
package com.quavidex.desheng.rm

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

private data class DeviceActivitySamObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) {
        function(value)
    }

    // Equal to any other function-backed observer wrapping the same function
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter &&
            functionDelegate == other.functionDelegate
    }

    override fun hashCode(): Int {
        // Hashing the delegate keeps hash codes consistent with equals.
        return functionDelegate.hashCode()
    }
}
