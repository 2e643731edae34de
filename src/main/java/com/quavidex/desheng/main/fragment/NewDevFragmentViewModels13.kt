/*
 * Returns the lazily resolved owner's viewModelStore, resolving the lazy on first invocation.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class NewDevFragmentViewModels13(ownerDelegate: Lazy<ViewModelStoreOwner>):Function0<ViewModelStore> by {
    ownerDelegate.value.viewModelStore
}
