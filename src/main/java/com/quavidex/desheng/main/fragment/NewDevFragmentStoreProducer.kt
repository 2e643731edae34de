/*
 * Returns the lazily resolved owner's ViewModelStore, so the owner is resolved on the first call
 * rather than at construction.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

public class NewDevFragmentStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
  public override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
