/*
 * Wraps an inflated hint layout in an AppCompat AlertDialog, then sets up its window: a
 * transparent background, so only the layout's own shape shows, half-strength dimming behind it,
 * three fifths of the screen width, and no dismissal by an outside touch or the back key.
 */
package com.quavidex.desheng.dev.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.WindowManager

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.quavidex.desheng.databinding.DialogSwitchLdacHintBinding

class SwitchLDACHintDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireActivity()).apply {
            val view = DialogSwitchLdacHintBinding.inflate(requireActivity().layoutInflater)
            setView(view.root)
        }.create().apply {
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window?.setDimAmount(0.5f)  //设置dialog弹窗外的灰色背景
            var lp: WindowManager.LayoutParams? = window?.attributes
            // On a screen 1080 pixels wide, this gives 1080 * 3 / 5 = 648 pixels; integer division
            // drops any fraction.
            lp?.width = requireContext().resources.displayMetrics.widthPixels * 3 / 5
            window?.setAttributes(lp)
            setCancelable(false)
        }
    }

}
