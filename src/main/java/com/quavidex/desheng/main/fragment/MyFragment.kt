/*
 * Fills the Me tab from two view models and UserManager. onResume draws the stored user at once.
 * If the user is signed in, it then asks MyVm for fresh user details and the device list. It asks
 * VersionVm for the remote version in either case. The LiveData observers set in
 * initAllMembersData redraw the header, the device count and the new-version badge when those
 * answers arrive. Row taps open the matching screen, the system page for this app's permissions,
 * or a web page of common questions.
 */
package com.quavidex.desheng.main.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.quavidex.desheng.R
import com.quavidex.desheng.account.activity.LoginVerificationActivity
import com.quavidex.desheng.account.utils.UserManager
import com.quavidex.desheng.databinding.MainMyFragmentBinding
import com.quavidex.desheng.main.activity.WebViewActivity
import com.quavidex.desheng.main.vm.MyVm
import com.quavidex.desheng.mine.activity.AboutActivity
import com.quavidex.desheng.mine.activity.EditInfoActivity
import com.quavidex.desheng.mine.activity.FeedbackActivity
import com.quavidex.desheng.mine.activity.MsgActivity
import com.quavidex.desheng.mine.activity.SettingsActivity
import com.quavidex.desheng.mine.vm.VersionVm

/**
 * The Main screen's fourth tab ("Me"): the user's avatar, name and device count, and the rows to
 * messages, feedback, common questions, app permissions, settings, about and the app version.
 */
class MyFragment : BaseFragment<MainMyFragmentBinding>() {

    private val myVm: MyVm by viewModels()
    private val versionVm: VersionVm by viewModels()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): MainMyFragmentBinding =
        MainMyFragmentBinding.inflate(inflater, container, false)

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        // The local version is filled in once here; only the badge depends on the remote query.
        binding.tvVersion.text = getString(R.string.about_version, versionVm.getVersion())
        // The emitted value is ignored. showUser reads UserManager again, so it draws whatever
        // UserManager holds when the value arrives.
        myVm.userInfoLd.observe(viewLifecycleOwner) { showUser() }
        // it is the count MyVm posts, formatted into the me_dev string.
        myVm.devSizeLd.observe(viewLifecycleOwner) { binding.tvDev.text = getString(R.string.me_dev, it) }
        // False means a newer version exists, so the imgNew badge shows; true hides it.
        versionVm.isNewestLd.observe(viewLifecycleOwner) {
            binding.imgNew.visibility = if (it) View.GONE else View.VISIBLE
        }
        // The avatar, the sign-in text and the name share this listener. It checks the sign-in
        // state at tap time: signed in opens profile editing, signed out opens the login screen.
        val openProfile = View.OnClickListener {
            startActivity(Intent(requireContext(),
                if (UserManager.isLogin()) EditInfoActivity::class.java else LoginVerificationActivity::class.java))
        }
        binding.imgAvatar.setOnClickListener(openProfile)
        binding.tvLogin.setOnClickListener(openProfile)
        binding.tvName.setOnClickListener(openProfile)
        binding.clMessage.setOnClickListener { startActivity(Intent(requireContext(), MsgActivity::class.java)) }
        binding.clFeedback.setOnClickListener { startActivity(Intent(requireContext(), FeedbackActivity::class.java)) }
        binding.clQuestion.setOnClickListener {
            WebViewActivity.startActivity(requireContext(), getString(R.string.me_question), getString(R.string.common_question_url))
        }
        binding.clPower.setOnClickListener {
            // Opens the system details page for this app's own package, where its permissions can
            // be changed.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)))
        }
        binding.clSetting.setOnClickListener { startActivity(Intent(requireContext(), SettingsActivity::class.java)) }
        binding.clAbout.setOnClickListener { startActivity(Intent(requireContext(), AboutActivity::class.java)) }
        // The version row opens the About screen, just like the about row.
        binding.clVersion.setOnClickListener { startActivity(Intent(requireContext(), AboutActivity::class.java)) }
    }

    override fun onResume() {
        super.onResume()
        // Draws the stored user right away, before any server answer comes back.
        showUser()
        // Server requests go out only for a signed-in user. When signed out, the header comes from
        // UserManager alone.
        if (UserManager.isLogin()) {
            myVm.getUserInfo()
            myVm.getDevListFromServer()
        }
        // Runs whether or not the user is signed in, so the badge is refreshed each time the tab
        // resumes.
        versionVm.queryRemoteVersion()
    }

    private fun showUser() {
        val user = UserManager.getUserInfo()
        val login = UserManager.isLogin()
        // Signed out shows only the login prompt; signed in shows the name and device count
        // instead.
        binding.tvLogin.visibility = if (login) View.GONE else View.VISIBLE
        binding.tvName.visibility = if (login) View.VISIBLE else View.GONE
        binding.tvDev.visibility = if (login) View.VISIBLE else View.GONE
        // The nickname comes first, then the phone number. With neither, or with no user, the name
        // is empty.
        binding.tvName.text = user?.nickName ?: user?.phone
        // A null user or avatar shows the placeholder; circleCrop draws the picture as a circle.
        Glide.with(this).load(user?.avatar).placeholder(R.mipmap.avatar_ic).circleCrop().into(binding.imgAvatar)
    }
}
