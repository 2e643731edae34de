/*
 * Shows a message as a transient notice that closes itself when a 1.5-second timer fires, running
 * timeOverListener just before dismissal. The window is made non-touch-modal and left undimmed, so
 * touches outside it reach the screen behind. The timer's lifetime is tied to the host activity
 * rather than to the dialog.
 */
package com.quavidex.desheng.main.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.Lifecycle
import autodispose2.AutoDispose
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider
import com.quavidex.desheng.databinding.RegisterSucDialogBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

class RegisterSucDialog : BaseDialog<RegisterSucDialogBinding>() {


    var msg: String? = null
    var timeOverListener: (() -> Unit)? = null

    override fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): RegisterSucDialogBinding {
        return RegisterSucDialogBinding.inflate(inflater, container, false)
    }

    override fun initAllMembersData(view: View?, savedInstanceState: Bundle?) {


        // A null msg leaves the text view empty.
        binding.tvMsg.text=msg


        // Close automatically after 1.5 seconds
        Observable.timer(1500, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(requireActivity(), Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                timeOverListener?.invoke()
                dismissAllowingStateLoss()
            }


    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Lets touches outside the dialog's window pass through to the windows behind it.
        dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
        // Keeps the screen behind at full brightness instead of dimming it.
        dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        return dialog
    }


}
