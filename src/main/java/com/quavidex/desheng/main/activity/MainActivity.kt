/*
 * Hosts four bottom tabs whose fragments stay in the fragment manager and are swapped by hiding
 * and showing them. initAllMembersData, called from BaseActivity.onCreate, registers the back
 * handler, wires the tab clicks, selects tab 0 and asks MyVm for user info. onTabSelect clears
 * every tab highlight, marks one tab and calls switchCenter, which records the shown fragment in
 * mCurFragment. That field is what the back handler and onNewIntent check. Back closes the
 * activity and reports RESULT_OK when logged in, unless ContentFragment handles back itself.
 */
package com.quavidex.desheng.main.activity

import android.content.Intent
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.MainAcitivityBinding
import com.quavidex.desheng.main.fragment.ContentFragment
import com.quavidex.desheng.main.fragment.MyFragment
import com.quavidex.desheng.main.fragment.NewDevFragment
import com.quavidex.desheng.main.fragment.WhiteNoiseFragment
import com.quavidex.desheng.main.utils.StatusBarAdaptation
import com.quavidex.desheng.main.vm.MyVm

class MainActivity : BaseActivity<MainAcitivityBinding>() {
    /**
     * Assigned only when tab 0 is selected. It then holds the NewDevFragment instance.
     */
    var deviceFragment: Fragment? = null
    val myVm by viewModels<MyVm>()

    /**
     * The callback is enabled from the start, but it is only added to the dispatcher in
     * initAllMembersData, so it is active only after a normal create.
     */
    private val onBackPress: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (mCurFragment is ContentFragment) {
                // When ContentFragment.onBackPressed returns true, the fragment has handled back
                // and the activity stays open.
                if (!(mCurFragment as ContentFragment?)!!.onBackPressed()) {
                    if (UserManager.isLogin()) {
                        setResult(RESULT_OK)
                    }
                    finish()
                }
            } else {
                if (UserManager.isLogin()) {
                    setResult(RESULT_OK)
                }
                finish()
            }
        }
    }
    /**
     * Set by every switchCenter call, including to null when the fragment could not be created.
     */
    var mCurFragment: Fragment? = null



    override fun getTAG(): String = "MainActivity"


    override fun getBindingView(): MainAcitivityBinding {
        return MainAcitivityBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e(getTAG(), "onCreate")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent reloads NewDevFragment only when it is the current tab. Other tabs ignore
        // it.
        if (mCurFragment is NewDevFragment){
            (mCurFragment as NewDevFragment).initData()
        }
    }

    /**
     * These state callbacks only log. No tab index is saved, and every normal create selects tab 0
     * again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.e(getTAG(), "onSaveInstanceState")
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        Log.e(getTAG(), "onRestoreInstanceState")
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        super.onSaveInstanceState(outState, outPersistentState)
        Log.e(getTAG(), "onSaveInstanceState2")
    }

    override fun onRestoreInstanceState(
        savedInstanceState: Bundle?,
        persistentState: PersistableBundle?
    ) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        Log.e(getTAG(), "onRestoreInstanceState2")
    }

    override fun onDestroy() {
        Log.e(getTAG(), "onDestroy")
        super.onDestroy()
    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        Log.e(getTAG(), "initAllMembersData")


        // Passing this as the lifecycle owner removes the callback when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPress)
        binding!!.rlIndex.setOnClickListener { v: View? -> onTabSelect(0) }
        // Tabs 1 to 3 open the login screen when logged out, and the current tab and its highlight
        // stay unchanged.
        binding!!.rlContent.setOnClickListener { v: View? ->
            if (UserManager.isLogin()) {
                onTabSelect(1)
            } else {
                startActivity(Intent(this, LoginVerificationActivity::class.java))
            }
        }
        binding!!.rlWhiteNoise.setOnClickListener { v: View? ->
            if (UserManager.isLogin()) {
                onTabSelect(2)
            } else {
                startActivity(Intent(this, LoginVerificationActivity::class.java))
            }
        }
        binding!!.rlMy.setOnClickListener { v: View? ->
            if (UserManager.isLogin()) {
                onTabSelect(3)
            } else {
                startActivity(Intent(this, LoginVerificationActivity::class.java))
            }
        }
        // Tab 0 is the starting tab and needs no login.
        onTabSelect(0)
        myVm.getUserInfo()
    }


    /**
     * Example: onTabSelect(2) clears all eight icon and text views, marks the white noise pair and
     * shows WhiteNoiseFragment. Any value other than 0, 1 or 2 selects the My tab.
     */
    private fun onTabSelect(tab: Int) {
        binding!!.imgIndex.isSelected = false
        binding!!.tvIndex.isSelected = false
        binding!!.imgContent.isSelected = false
        binding!!.tvContent.isSelected = false
        binding!!.imgWhiteNoise.isSelected = false
        binding!!.tvWhiteNoise.isSelected = false
        binding!!.imgMy.isSelected = false
        binding!!.tvMy.isSelected = false
        when (tab) {
            0 -> {
                binding!!.imgIndex.isSelected = true
                binding!!.tvIndex.isSelected = true
                setPadding(false)
                switchCenter(NewDevFragment::class.java)
                // Read after switchCenter, so it holds the fragment that was just shown.
                deviceFragment = mCurFragment
            }

            1 -> {
                binding!!.imgContent.isSelected = true
                binding!!.tvContent.isSelected = true
                switchCenter(ContentFragment::class.java)
                setPadding(false)
            }

            2 -> {
                binding!!.imgWhiteNoise.isSelected = true
                binding!!.tvWhiteNoise.isSelected = true
                switchCenter(WhiteNoiseFragment::class.java)
                setPadding(false)
            }

            else -> {
                binding!!.imgMy.isSelected = true
                binding!!.tvMy.isSelected = true
                setPadding(false)
                switchCenter(MyFragment::class.java)
            }
        }
    }




    private fun switchCenter(clazz: Class<out Fragment?>) {
        Log.e(getTAG(), "switchCenter:" + clazz.simpleName)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // Fragments are tagged with the class's full name. This lets a later switch, or one after
        // the fragment manager restores its fragments, find the same instance again.
        var fragment: Fragment? = supportFragmentManager.findFragmentByTag(clazz.name)
        if (fragment == null) {
            try {
                // If creation throws, fragment stays null. The current fragment is still hidden,
                // nothing is shown or added, and mCurFragment becomes null.
                fragment = clazz.newInstance()
            } catch (e: Fragment.InstantiationException) {
                e.printStackTrace()
            } catch (e: IllegalAccessException) {
                e.printStackTrace()
            } catch (e: java.lang.InstantiationException) {
                e.printStackTrace()
            }
        }
        // Reselecting the current tab hides nothing, so the same fragment is not hidden and shown
        // in one transaction.
        val hideFragment: Fragment? =
            if (this.mCurFragment === fragment)
                null
            else
                this.mCurFragment
        if (hideFragment != null) {
            fragmentTransaction.hide(hideFragment)
        }
        if (fragment != null) {
            val showFragment = if (fragment.isAdded) fragment else null
            if (showFragment != null) fragmentTransaction.show(showFragment)
        }
        // A fragment that is not yet added goes into R.id.main_fragment under its class-name tag.
        // An added one is only shown.
        val addFragment = if ((fragment != null && !fragment.isAdded)) fragment else null
        if (addFragment != null) {
            addFragment.let {
                fragmentTransaction.add(
                    R.id.main_fragment,
                    it,
                    clazz.getName()
                )
            }
        }
        // commitAllowingStateLoss lets a tab switch go through after state is saved, at the risk
        // of losing that change if the activity is recreated.
        fragmentTransaction.commitAllowingStateLoss()
        mCurFragment = fragment
    }
    /**
     * true sets the top padding to the status bar height; false clears it. Both reset the bottom
     * to 0 and keep start and end. Every call in this file passes false.
     */
    fun setPadding(needPadding: Boolean) {
        val rootView = binding!!.root
        val startPadding = rootView.paddingStart
        val endPadding = rootView.paddingEnd
        if (needPadding) {
            rootView.setPadding(
                startPadding,
                StatusBarAdaptation.getStatusBarHeight(),
                endPadding,
                0
            )
        } else {
            rootView.setPadding(startPadding, 0, endPadding, 0)
        }
    }
}
