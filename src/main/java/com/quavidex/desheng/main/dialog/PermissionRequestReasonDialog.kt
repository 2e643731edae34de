package com.quavidex.desheng.main.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.permissionx.guolindev.dialog.RationaleDialogFragment
import com.quavidex.desheng.R

/**
 * PermissionX's rationale dialog: why the permissions are needed, the list of those still denied,
 * and the buttons PermissionX wires to request again or give up. The defaults give the fragment
 * manager the no-argument constructor it uses on restore; RationaleDialogFragment then dismisses
 * the restored copy.
 */
class PermissionRequestReasonDialog(
    private val message: String = "",
    private val permissions: List<String> = emptyList()
) : RationaleDialogFragment() {

    private lateinit var root: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.permission_dialog_layout, container, false)
        root.findViewById<TextView>(R.id.messageText)!!.text = message
        val permissionsLayout = root.findViewById<LinearLayout>(R.id.permissionsLayout)!!
        permissions.forEach {
            val item = inflater.inflate(R.layout.permissions_item, permissionsLayout, false)
            item.findViewById<TextView>(R.id.tv_feature)!!.text = it.substringAfterLast('.')
            permissionsLayout.addView(item)
        }
        return root
    }

    override fun getPositiveButton(): View = root.findViewById<View>(R.id.positiveBtn)!!

    override fun getNegativeButton(): View = root.findViewById<View>(R.id.negativeBtn)!!

    override fun getPermissionsToRequest(): List<String> = permissions
}
