/*
 * Base class for fragments whose views come from ViewBinding. Subclasses supply the binding and
 * then their setup code. Both run inside onCreateView, in that order.
 */
package com.quavidex.desheng.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

/**
 * @FileName: BaseFragment
 * @Description: fragment基类
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * Set only in onCreateView, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var binding: T
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = getBindingView(inflater, container)
        // Runs after binding is assigned, so subclass setup can use binding; it runs before
        // onViewCreated.
        initAllMembersData(savedInstanceState)
        return binding.root
    }

    protected abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): T
    protected abstract fun initAllMembersData(savedInstanceState: Bundle?)
}
