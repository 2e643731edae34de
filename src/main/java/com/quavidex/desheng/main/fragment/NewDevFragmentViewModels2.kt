/*
 * Calls ownerProducer and casts the result to ViewModelStoreOwner, throwing if it isn't one.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class NewDevFragmentViewModels2(ownerProducer: Function0<*>):Function0<ViewModelStoreOwner> by {
    ownerProducer() as ViewModelStoreOwner
}
