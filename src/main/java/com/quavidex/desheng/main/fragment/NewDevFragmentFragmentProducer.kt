/*
 * Returns the same fragment it was built with on every call.
 */
package com.quavidex.desheng.main.fragment

import androidx.fragment.app.Fragment

public class NewDevFragmentFragmentProducer(private val fragment: Fragment) : () ->
    Fragment {
  public override fun invoke(): Fragment = fragment
}
