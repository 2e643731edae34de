/*
 * Supplies the captured fragment itself each time it is invoked.
 */
package com.quavidex.desheng.main.fragment

import androidx.fragment.app.Fragment

internal class NewDevFragmentViewModels11(private val fragment:Fragment):Function0<Fragment> by { fragment }
