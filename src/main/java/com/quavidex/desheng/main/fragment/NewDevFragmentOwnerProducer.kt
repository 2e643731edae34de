/*
 * Calls the wrapped producer and casts its result to ViewModelStoreOwner, throwing
 * ClassCastException for any other type.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.ViewModelStoreOwner

public class NewDevFragmentOwnerProducer(private val ownerProducer: () -> Any) : () ->
    ViewModelStoreOwner {
  public override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
  }
}
