/*
 * Yields the owner's default ViewModel factory if it has one, else the fragment's.
 */
package com.quavidex.desheng.main.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class NewDevFragmentViewModels15(private val fragment:Fragment,private val ownerDelegate: Lazy<ViewModelStoreOwner>):Function0<ViewModelProvider.Factory> by {
    /**
     * Reading value resolves the lazy owner; an owner without a default factory maps to null,
     * which triggers the fallback.
     */
    ownerDelegate.value.let { owner ->
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
    } ?: fragment.defaultViewModelProviderFactory
}
