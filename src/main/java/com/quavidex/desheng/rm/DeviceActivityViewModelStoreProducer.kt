/*
 * Returns the activity's ViewModelStore on each call, so resolved view models are kept in that
 * activity's store.
 */
package com.quavidex.desheng.rm

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

private data class DeviceActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
