/*
 * A bottom sheet that only inflates DialogPicBinding and exposes it. No listeners are set here, so
 * the caller wires the buttons through binding, which exists only after onCreateView runs.
 */
package com.quavidex.desheng.mine.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.quavidex.desheng.databinding.DialogPicBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class TakePicDialog : BottomSheetDialogFragment()  {
    lateinit var binding: DialogPicBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPicBinding.inflate(inflater,container,false)
        return binding.root
    }
}
