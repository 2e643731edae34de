/*
 * Base for bottom sheets built on a view binding. onCreateView asks the subclass for its binding
 * and returns the binding's root. onViewCreated then hands over to initAllMembersData, so binding
 * is already set when the subclass's setup runs. showDialog shows the sheet tagged with the
 * subclass's simple class name.
 */
package com.quavidex.desheng.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet over a view binding: subclasses inflate their binding and fill it in
 * initAllMembersData once the view exists.
 */
abstract class BaseBottomDialog<VB : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Being lateinit, reading it before onCreateView has run throws.
     */
    protected lateinit var binding: VB

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initAllMembersData(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAllMembersData(view, savedInstanceState)
    }

    fun showDialog(fm: FragmentManager) {
        show(fm, javaClass.simpleName)
    }
}
