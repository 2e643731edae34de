/*
 * Reacts to the device dialog for one scanned device. Cancel, timeout, and confirm on a device
 * that deviceVm already reports connected each dismiss the dialog, clear isDeviceShow and call
 * nextTask. Confirm on any other device keeps the dialog open with a connecting label, starts
 * btConnectVm.connectDev and calls nextDelayedTask.
 */
package com.quavidex.desheng.main.fragment

import com.quavidex.desheng.R
import com.quavidex.desheng.dev.bean.DevicePopInfo
import com.quavidex.desheng.devadd.bean.BleScanResult
import com.quavidex.desheng.main.dialog.DeviceDialogFragment

class ShowDevDialogClickListener(private val fragment:NewDevFragment, private val dev:BleScanResult,private val dialog: DeviceDialogFragment):
    DeviceDialogFragment.OnDialogClick {
    override fun onConfirm(device: DevicePopInfo?) {
        if (fragment.deviceVm.isDeviceCon(dev.btMac)) {
            dialog.dismiss()
            fragment.isDeviceShow.set(false)
            fragment.nextTask()
        }else{
            // The dialog stays open on this path, so isDeviceShow is not cleared here.
            dialog.setButtonText(dialog.getString(R.string.connecting))
            fragment.btConnectVm.connectDev(dev)
            fragment.nextDelayedTask()
        }
    }

    override fun onCancel(device: DevicePopInfo?) {
        dialog.dismiss()
        fragment.isDeviceShow.set(false)
        fragment.nextTask()
    }

    override fun overTime(device: DevicePopInfo?) {
        dialog.dismiss()
        fragment.isDeviceShow.set(false)
        fragment.nextTask()
    }

}
