/*
 * Builds a fixed playlist of five bundled white-noise tracks, hands it to the StarrySky player,
 * and keeps LiveData in step with playback. It tracks three things: the list with a per-item
 * playing flag, the current track, and a play/pause flag. Each of the two lazily created LiveData
 * getters registers a player event listener under listenerTag, the key onCleared passes when
 * removing listeners. getWhiteNoiseListLiveData must run before getWhiteNoiseList, or the built
 * list is never posted, and getIsPlayLiveData must run before playOrPause. Track ids are the
 * strings "0" to "4" in both MusicData and SongInfo, which is how player events are matched back
 * to list items.
 */
package com.quavidex.desheng.main.vm

import android.app.Application
import android.net.Uri
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.quavidex.desheng.R
import com.quavidex.desheng.http.bean.WhiteNoiseListItem
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.StarrySky
import com.lzx.starrysky.control.PlayerControl
import com.lzx.starrysky.manager.PlaybackStage
import com.selviro.ai.data.response.MusicData
import com.selviro.ai.util.StringUtil

class WhiteNoiseVm(application: Application) : AndroidViewModel(application) {
    companion object {
        private const val TAG = "WhiteNoiseVm"
    }

    /**
     * Id passed to refreshPlayingItem for any non-playing stage; it matches none of the ids "0" to
     * "4", so every item ends up marked not playing.
     */
    val NO_PLAYING = "-1"

    // 网络数据(网络请求返回值)
    val networkErrorDataLd = MutableLiveData<String>()
    val requestErrorLd = MutableLiveData<String>()

    // 白噪音 list item 列表数据
    private var whiteNoiseListLiveData: MutableLiveData<List<WhiteNoiseListItem>>? = null

    // 当前播放的歌曲
    val currentMusicDataLiveData = MutableLiveData<MusicData>()

    // 当前是否正在播放
    private var isPlayLiveData: MutableLiveData<Boolean>? = null

    override fun onCleared() {
        Log.i(TAG, "onCleared")
        // Both listeners in this class are registered with listenerTag, the same key this call
        // passes.
        playerControl.removePlayerEventListener(listenerTag)
        super.onCleared()
    }

    // Each instance registers under its own tag, so a cleared one leaves a newer one's listeners.
    private val listenerTag = "$TAG@${System.identityHashCode(this)}"

    /**
     * Created on first use, so the player instance is fetched only when a method first needs it.
     */
    private val playerControl: PlayerControl by lazy {
        StarrySky.with()
    }


    /**
     * Creates the list LiveData once and, on that first call only, registers a listener that
     * re-marks the playing item on every playback stage: PLAYING marks the event's song id, and
     * any other stage clears all marks.
     */
    fun getWhiteNoiseListLiveData(): MutableLiveData<List<WhiteNoiseListItem>> {
        if (whiteNoiseListLiveData == null) {
            whiteNoiseListLiveData = MutableLiveData()
            playerControl.addPlayerEventListener(object : OnPlayerEventListener {
                override fun onPlaybackStageChange(playbackStage: PlaybackStage) {
                    if ("PLAYING" == playbackStage.stage) {
                        // A PLAYING event without song info is ignored, leaving the current marks
                        // as they were.
                        val songInfo = playbackStage.songInfo ?: return
                        refreshPlayingItem(songInfo.songId)
                    } else {
                        refreshPlayingItem(NO_PLAYING)
                    }
                }
            }, listenerTag)
        }
        return whiteNoiseListLiveData!!
    }

    /**
     * 获取白噪音列表(本地资源)
     */
    fun getWhiteNoiseList() {
        // Tracks are raw resources addressed by android.resource URIs built from the package name;
        // the lists below are parallel, so index i gives one track's URL, cover and name.
        val song1Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/raw/music_hls_1")
        val song2Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/raw/music_cms_1")
        val song3Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/raw/music_nms_1")
        val song4Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/raw/music_sjs_1")
        val song5Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/raw/music_ys_1")
        val urlArray = ArrayList<String>()
        urlArray.add(song1Uri.toString())
        urlArray.add(song2Uri.toString())
        urlArray.add(song3Uri.toString())
        urlArray.add(song4Uri.toString())
        urlArray.add(song5Uri.toString())

        // All five covers point at the same mipmap, embedded in the URI by its numeric resource
        // id.
        val cover1Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/mipmap/" + R.mipmap.sunlitdepths)
        val cover2Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/mipmap/" + R.mipmap.sunlitdepths)
        val cover3Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/mipmap/" + R.mipmap.sunlitdepths)
        val cover4Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/mipmap/" + R.mipmap.sunlitdepths)
        val cover5Uri =
            Uri.parse("android.resource://" + getApplication<Application>().packageName + "/mipmap/" + R.mipmap.sunlitdepths)
        val coverArray = ArrayList<String>()
        coverArray.add(cover1Uri.toString())
        coverArray.add(cover2Uri.toString())
        coverArray.add(cover3Uri.toString())
        coverArray.add(cover4Uri.toString())
        coverArray.add(cover5Uri.toString())
        val nameList = ArrayList<String>()
        nameList.add("造境标准版-海浪声")
        nameList.add("造境标准版-森林虫鸣声")
        nameList.add("造境标准版-森林鸟鸣声")
        nameList.add("造境标准版-森林山涧声")
        nameList.add("造境标准版-雨声")
        val musicDataList = ArrayList<MusicData>()
        // MusicData ids are the loop index as a string, matching the SongInfo ids built below so
        // that player song ids map back to list items.
        for (i in 0..4) {
            val musicData = MusicData()
            musicData.id = "$i"
            musicData.cateId = "1"
            musicData.name = nameList[i]
            musicData.singer = "License code: MDJEB0IMC55LL0DF"
            musicData.image = coverArray[i]
            musicData.filePath = urlArray[i]
            musicData.lang = "zh"
            musicDataList.add(musicData)
        }
        val songInfoList = ArrayList<SongInfo>()
        for (position in 0..4) {
            val songInfo = SongInfo()
            songInfo.songId = "$position"
            songInfo.songUrl = urlArray[position]
            songInfo.songName = nameList[position]
            songInfo.songCover = coverArray[position]
            songInfoList.add(songInfo)
        }
        playerControl.setRepeatMode(200, true)
        // The playlist is cleared before adding, so repeated calls replace the five tracks instead
        // of appending duplicates.
        playerControl.clearPlayList()
        playerControl.addPlayList(songInfoList)
        notifyWhiteNoiseList(musicDataList)
    }

    /**
     * An item is marked playing only if its id equals the player's current song id and the player
     * is playing; with song "2" paused, for example, every item is false. The safe call means
     * nothing is posted if getWhiteNoiseListLiveData was never called.
     */
    private fun notifyWhiteNoiseList(musicDataList: List<MusicData>) {
        val whiteNoiseListItem = ArrayList<WhiteNoiseListItem>()
        val currentSongId = playerControl.nowPlayingSongId
        val isPlaying = playerControl.isPlaying
        for (musicData in musicDataList) {
            whiteNoiseListItem.add(
                WhiteNoiseListItem(
                    currentSongId == musicData.id && isPlaying,
                    musicData
                )
            )
        }
        whiteNoiseListLiveData?.postValue(whiteNoiseListItem)
    }

    private fun refreshPlayingItem(songId: String?) {
        // Rebuilds from the last value set on the list LiveData; if no list has been set yet, the
        // event is dropped.
        val liveWhiteNoiseList = getWhiteNoiseListLiveData().value ?: return
        val whiteNoiseListItem = ArrayList<WhiteNoiseListItem>()
        val nowPlayingSongId = songId
        // The flag still comes from the player, so the passed id marks an item only while
        // isPlaying is true.
        val isPlaying = playerControl.isPlaying
        for (musicData in liveWhiteNoiseList) {
            val md = musicData.musicData
            whiteNoiseListItem.add(
                WhiteNoiseListItem(
                    nowPlayingSongId == md.id && isPlaying,
                    md
                )
            )
        }
        whiteNoiseListLiveData!!.postValue(whiteNoiseListItem)
    }

    /**
     * Looks up the id in the player's playlist, copies that song into currentMusicDataLiveData,
     * posts whether it is already playing, and then calls play(). An id not in the playlist leaves
     * musicData.id unset, and the method returns without changes. The current track is set with
     * setValue, which LiveData allows only on the main thread.
     */
    fun setCurrentSongId(playingSongId: String) {
        val psn = playerControl.playList
        if (psn.isEmpty()) return
        val musicData = MusicData()
        for (song in psn) {
            // If ids repeat, the last matching song wins.
            if (playingSongId != song.songId) continue
            musicData.name = song.songName
            musicData.id = song.songId
            musicData.image = song.songCover
            musicData.filePath = song.songUrl
        }
        if (StringUtil.isNullOrEmpty(musicData.id)) return
        currentMusicDataLiveData.value = musicData
        getIsPlayLiveData().postValue(
            musicData.id.equals(playerControl.nowPlayingSongId)
                    && playerControl.isPlaying
        )
        play()
    }

    /**
     * Creates the play-state LiveData once and registers a second listener on that first call. A
     * SWITCH stage loads the new song through setCurrentSongId and then, because it is not
     * PLAYING, also posts false. A PLAYING stage posts true only when the event's song is the
     * current track, and every other stage posts false.
     */
    fun getIsPlayLiveData(): MutableLiveData<Boolean> {
        if (isPlayLiveData == null) {
            isPlayLiveData = MutableLiveData()
            playerControl.addPlayerEventListener(object : OnPlayerEventListener {
                override fun onPlaybackStageChange(playbackStage: PlaybackStage) {
                    val songInfo = playbackStage.songInfo
                    Log.e(TAG, "playbackStage = " + playbackStage.stage)
                    if (songInfo != null) {
                        Log.e(TAG, "songInfo = " + songInfo.songName)
                    }
                    if ("SWITCH" == playbackStage.stage) {
                        // Returning here also skips the false post below, so a SWITCH without song
                        // info leaves the flag unchanged.
                        if (songInfo == null) return
                        setCurrentSongId(songInfo.songId)
                    }
                    if ("PLAYING" == playbackStage.stage) {
                        if (songInfo == null) return
                        val currentPlayValue = currentMusicDataLiveData.value
                            ?: return
                        if (songInfo.songId == currentPlayValue.id) {
                            getIsPlayLiveData().postValue(true)
                        }
                    } else {
                        getIsPlayLiveData().postValue(false)
                    }
                }
            }, listenerTag)
        }
        return isPlayLiveData!!
    }

    /**
     * Posts the flag at once instead of waiting for a player event; isPlayLiveData must already
     * exist from getIsPlayLiveData, or the !! throws.
     */
    fun playOrPause(willPlay: Boolean) {
        if (willPlay) {
            play()
            isPlayLiveData!!.postValue(true)
        } else {
            pause()
            isPlayLiveData!!.postValue(false)
        }
    }

    fun pause() {
        playerControl.pauseMusic()
    }

    /**
     * Plays by id, so the current track's id must be in the player's playlist; nothing happens
     * when there is no current track or its file path is empty.
     */
    fun play() {
        val currentPlayValue = currentMusicDataLiveData.value ?: return
        Log.e(TAG, "play $currentPlayValue")
        if (StringUtil.isNullOrEmpty(currentPlayValue.filePath)) return
        playerControl.playMusicById(currentPlayValue.id)
    }

    /**
     * Returns the item after the playing one, wrapping from last to first, but does not start
     * playback. With five items and song "4" playing at position 4, which is the last index, item
     * "0" is returned. If the list is unset or no item matches, a blank MusicData comes back.
     */
    fun playNext(): MusicData {
        val liveWhiteNoiseList = getWhiteNoiseListLiveData()
        var musicData = MusicData()
        if (liveWhiteNoiseList.value == null) return musicData
        val whiteNoiseList: List<WhiteNoiseListItem?> = liveWhiteNoiseList.value!!
        for (item in whiteNoiseList) {
            item?.let {
                if (item.musicData.id == playerControl.nowPlayingSongId) {
                    val position = whiteNoiseList.indexOf(item)
                    musicData = if (position == whiteNoiseList.size - 1) {
                        whiteNoiseList[0]!!.musicData
                    } else {
                        whiteNoiseList[position + 1]!!.musicData
                    }
                }
            }
        }
        return musicData
    }

    /**
     * Mirror of playNext: with song "0" playing at position 0, the last item "4" is returned;
     * otherwise the item at the previous index is returned.
     */
    fun playLast(): MusicData {
        val liveWhiteNoiseList = getWhiteNoiseListLiveData()
        var musicData = MusicData()
        if (liveWhiteNoiseList.value == null) return musicData
        val whiteNoiseList: List<WhiteNoiseListItem?> = liveWhiteNoiseList.value!!
        for (item in whiteNoiseList) {
            item?.let {
                if (item.musicData.id == playerControl.nowPlayingSongId) {
                    val position = whiteNoiseList.indexOf(item)
                    musicData = if (position == 0) {
                        whiteNoiseList[whiteNoiseList.size - 1]!!.musicData
                    } else {
                        whiteNoiseList[position - 1]!!.musicData
                    }
                }
            }
        }
        return musicData
    }

    /**
     * Copies name, id, cover and URL from the player's playlist rather than from the list
     * LiveData; lang and cateId are left unset.
     */
    fun getMusicList(): MutableList<MusicData> {
        val psn = playerControl.playList
        val musicDataList = ArrayList<MusicData>()
        if (psn.isEmpty()) return musicDataList
        for (song in psn) {
            val musicData = MusicData()
            musicData.name = song.songName
            musicData.id = song.songId
            musicData.image = song.songCover
            musicData.filePath = song.songUrl
            musicDataList.add(musicData)
        }
        return musicDataList
    }

    /**
     * Reads the id from the player itself, not from currentMusicDataLiveData.
     */
    fun getSongId(): String? {
        return playerControl.nowPlayingSongId
    }
}
