/*
 * Supplies ViewModel creation extras: the given producer's result when one is passed, otherwise
 * the lazily resolved owner's default extras, or empty extras if it has no default factory.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

public class NewDevFragmentExtrasProducer(
  private val extrasProducer: (() -> CreationExtras)?,
  private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
  public override fun invoke(): CreationExtras = extrasProducer?.invoke() ?:
          ownerDelegate.value.let { owner ->
    if (owner is HasDefaultViewModelProviderFactory)
      owner.defaultViewModelCreationExtras
    else CreationExtras.Empty
  }
}
