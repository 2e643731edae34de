/*
 * Base for centred dialogs built on a view binding. onCreateView takes the subclass's binding and
 * returns its root, and onViewCreated then calls initAllMembersData, so binding is set before the
 * subclass's setup runs. onStart sizes the window. showDialog tags the dialog with the subclass's
 * simple class name.
 */
package com.quavidex.desheng.main.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

/**
 * Centred dialog over a view binding: subclasses inflate their binding and fill it in
 * initAllMembersData once the view exists.
 */
abstract class BaseDialog<VB : ViewBinding> : DialogFragment() {

    /**
     * Public and lateinit, so any access before onCreateView throws.
     */
    lateinit var binding: VB

    abstract fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun initAllMembersData(view: View?, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = getViewBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAllMembersData(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then. The transparent drawable
        // removes the window's own background, so only the layout's background shows.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Width is 85% of the screen width: a 1080 px screen gives (int) 918.0 = 918 px.
            // Height wraps the content.
            setLayout((resources.displayMetrics.widthPixels * 0.85).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun showDialog(fm: FragmentManager) {
        show(fm, javaClass.simpleName)
    }
}
