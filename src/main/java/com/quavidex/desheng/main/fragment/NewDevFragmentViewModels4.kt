/*
 * Supplies creation extras: the producer's result if one is given, else the owner's default
 * extras, else CreationExtras.Empty.
 */
package com.quavidex.desheng.main.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class NewDevFragmentViewModels4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
):Function0<CreationExtras> by {
    /**
     * The owner is resolved only when extrasProducer is null.
     */
    extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
