/*
 * Acts as a bound reference to a NewDevFragment's hidePermissionTipDialog: invoking it casts the
 * stored receiver to NewDevFragment and calls that method, so any other receiver throws
 * ClassCastException.
 */
package com.quavidex.desheng.main.fragment

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.FunctionReferenceImpl

internal class MsgDismissTask(receiver:Any):FunctionReferenceImpl(0,
    receiver,
    NewDevFragment::class.java,
    "hidePermissionTipDialog",
    "hidePermissionTipDialog()V",0),Function0<Any?>{
    override fun invoke() {
        hidePermissionTip()
    }

    fun hidePermissionTip() {
        (this.receiver as NewDevFragment).hidePermissionTipDialog()
    }
}
