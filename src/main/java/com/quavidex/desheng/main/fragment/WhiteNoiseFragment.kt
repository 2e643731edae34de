/*
 * Shows a white-noise player screen: the left, right and centre buttons and a menu dialog drive a
 * ViewModel that loads the music list and plays tracks. Choosing a track stores its id, starts
 * playback and loads the track image into the background. The centre button's selected state
 * follows the play LiveData and is cleared by an EventBus message of type 7, which arrives only
 * between onStart and onStop.
 */
package com.quavidex.desheng.main.fragment

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quavidex.desheng.databinding.MainWhiteNoiseFragmentBinding
import com.quavidex.desheng.main.eventbus.MsgEvent
import com.quavidex.desheng.main.vm.WhiteNoiseVm
import com.quavidex.desheng.mine.dialog.WhiteNoiseDialogFragment
import com.selviro.ai.data.response.MusicData
import com.selviro.ai.util.SpUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WhiteNoiseFragment : BaseFragment<MainWhiteNoiseFragmentBinding>() {
    private val TAG = "WhiteNoiseFragment"

    private val whiteNoiseVm: WhiteNoiseVm by viewModels()
    /**
     * Stays true until the centre button has started the first track. After that the button
     * toggles between play and pause.
     */
    private var isFirst = true
    /**
     * Created once and reused on every menu tap, so list updates from initVm reach the same
     * dialog.
     */
    private val whiteNoiseDialogFragment = WhiteNoiseDialogFragment()

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): MainWhiteNoiseFragmentBinding {
        return MainWhiteNoiseFragmentBinding.inflate(inflater, container, false)
    }

    fun initUi() {

    }

    override fun initAllMembersData(savedInstanceState: Bundle?) {
        initListener()
        initUi()
        initVm()
        initData()
    }

    private fun initListener() {
        binding.imageLeft.setOnClickListener {
            setWhiteNoiseUI(whiteNoiseVm.playLast())
        }
        binding.imageRight.setOnClickListener {
            setWhiteNoiseUI(whiteNoiseVm.playNext())
        }
        binding.imageCenter.setOnClickListener {
            //直接播放数据列表里的第一首
            if (isFirst) {
                // Only the first center tap starts the first list entry; while the list is still
                // empty the tap does nothing.
                val firstMusic = whiteNoiseVm.getMusicList().firstOrNull()
                if (firstMusic != null) {
                    setWhiteNoiseUI(firstMusic)
                    isFirst = false
                }
            } else {
                // A selected button, which means playing, asks for pause. An unselected button
                // asks for play.
                whiteNoiseVm.playOrPause(!binding.imageCenter.isSelected)
            }
        }
        binding.imageMenu.setOnClickListener {
            // The list and the current id are pushed just before showing, so the dialog reflects
            // the latest state.
            whiteNoiseDialogFragment.setMusicDataList(whiteNoiseVm.getMusicList())
            whiteNoiseDialogFragment.setSingleSelected(whiteNoiseVm.getSongId())
            showWhiteNoiseDialog()
        }
    }

    private fun showWhiteNoiseDialog() {
        // Skips a second show of this instance, because FragmentManager rejects adding a fragment
        // that is already added.
        if (whiteNoiseDialogFragment.isAdded) return
        whiteNoiseDialogFragment.setSelectedListener {
            setWhiteNoiseUI(it)
        }
        whiteNoiseDialogFragment.show(childFragmentManager, TAG)
    }

    private fun setWhiteNoiseUI(musicData: MusicData?) {
        // Null data or a null id is ignored, and the smart cast of musicData below depends on this
        // check.
        if (musicData?.id == null) return
        whiteNoiseVm.setCurrentSongId(musicData.id)
        whiteNoiseVm.playOrPause(true)

        // The load runs asynchronously. When it is ready, the drawable becomes relBg's background;
        // a failed load leaves the old background in place.
        Glide.with(requireContext())
            .load(musicData.image)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    binding.relBg.background = resource
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                }
            })
    }

    fun initVm() {
        // The emitted value is ignored. The dialog is refreshed from getMusicList instead.
        whiteNoiseVm.getWhiteNoiseListLiveData().observe(this) {
            whiteNoiseDialogFragment.setMusicDataList(whiteNoiseVm.getMusicList())
        }
        whiteNoiseVm.getIsPlayLiveData().observe(this) { b ->
            binding.imageCenter.isSelected = b
        }
    }

    fun initData() {
        whiteNoiseVm.getWhiteNoiseList()
    }

    override fun onPause() {
        super.onPause()
        // Logs only whether a non-empty token is stored, never the token itself.
        Log.e("onPause", "hasToken:" + !SpUtil.getInstance().getString("KEY_TOKEN", "").isNullOrEmpty())
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "hasToken:" + !SpUtil.getInstance().getString("KEY_TOKEN", "").isNullOrEmpty())
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events are delivered only while the fragment is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MsgEvent) {
        when (event.msgType) {
            7 -> {
                binding.imageCenter.isSelected = false
            }
        }
    }
}
