// Stand-in for StarrySky's player (com.lzx.starrysky.control.PlayerControl): a play list played on
// android.media.MediaPlayer, one player per track, reporting its stages to the listeners.
package com.lzx.starrysky.control

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.net.Uri
import com.lzx.starrysky.OnPlayerEventListener
import com.lzx.starrysky.SongInfo
import com.lzx.starrysky.manager.PlaybackStage

class PlayerControl(private val context: Context) {
    private val songs = ArrayList<SongInfo>()
    private val listeners = ArrayList<Pair<String, OnPlayerEventListener>>()
    private var player: MediaPlayer? = null
    private var current: SongInfo? = null
    private var preparing = false
    private var paused = false
    private var repeatMode = 0
    private var loop = false

    val playList: List<SongInfo> get() = ArrayList(songs)
    val nowPlayingSongId: String get() = current?.songId ?: ""
    val isPlaying: Boolean get() = player?.isPlaying == true

    fun addPlayList(list: List<SongInfo>) {
        songs.addAll(list)
    }

    fun clearPlayList() {
        songs.clear()
    }

    /** tag names the listener's owner. */
    fun addPlayerEventListener(listener: OnPlayerEventListener, tag: String) {
        listeners.add(tag to listener)
    }

    fun removePlayerEventListener(tag: String) {
        listeners.removeAll { it.first == tag }
    }

    /** Mode 200 repeats the current track; any other mode moves on through the list. With loop the list wraps. */
    fun setRepeatMode(repeatMode: Int, isLoop: Boolean) {
        this.repeatMode = repeatMode
        loop = isLoop
        player?.isLooping = repeatMode == 200 && loop
    }

    fun playMusicById(songId: String) {
        songs.firstOrNull { it.songId == songId }?.let { play(it) }
    }

    /** Plays a track that is not on the play list; its id is the URL. */
    fun playMusicByUrl(url: String) {
        play(songs.firstOrNull { it.songUrl == url } ?: SongInfo().apply { songId = url; songUrl = url })
    }

    /** While the track is still loading, it stays paused once loaded. */
    fun pauseMusic() {
        val p = player ?: return
        if (p.isPlaying || preparing && !paused) {
            if (p.isPlaying) p.pause()
            paused = true
            emit(PlaybackStage.PAUSE, current)
        }
    }

    fun stopMusic() {
        if (player == null) return
        release()
        emit(PlaybackStage.STOP, current)
    }

    fun release() {
        player?.release()
        player = null
        preparing = false
        paused = false
    }

    private fun play(song: SongInfo) {
        if (song.songId == current?.songId) {
            val p = player
            if (p != null && paused) {
                paused = false
                if (!preparing) {
                    p.start()
                    emit(PlaybackStage.PLAYING, song)
                }
                return
            }
            if (p != null && (preparing || p.isPlaying)) return
        } else {
            current = song
            release()
            emit(PlaybackStage.SWITCH, song)
            if (current !== song || player != null) return // a listener already started or changed the track
        }
        prepare(song)
    }

    private fun prepare(song: SongInfo) {
        release()
        val p = MediaPlayer()
        player = p
        // No BUFFERING stage is sent while the track loads, unlike StarrySky, which reports
        // buffering.
        preparing = true
        p.setAudioAttributes(
            AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
        )
        p.isLooping = repeatMode == 200 && loop
        p.setOnPreparedListener {
            if (player !== it) return@setOnPreparedListener
            preparing = false
            if (paused) return@setOnPreparedListener
            it.start()
            emit(PlaybackStage.PLAYING, song)
        }
        p.setOnCompletionListener { if (player === it) onCompletion(song) }
        p.setOnErrorListener { mp, _, _ ->
            if (player === mp) {
                release()
                emit(PlaybackStage.ERROR, song)
            }
            true
        }
        try {
            p.setDataSource(context, Uri.parse(song.songUrl))
            p.prepareAsync()
        } catch (e: Exception) {
            release()
            emit(PlaybackStage.ERROR, song)
        }
    }

    private fun onCompletion(song: SongInfo) {
        val index = songs.indexOfFirst { it.songId == song.songId }
        // Only mode 200 is told apart, so StarrySky's shuffle (300) and reverse (400) modes play
        // the list forward in order here.
        val next = when {
            repeatMode == 200 || index < 0 -> null // with loop, mode 200 never completes: the player loops
            index + 1 < songs.size -> songs[index + 1]
            loop -> songs[0]
            else -> null
        }
        if (next != null) return play(next)
        release()
        emit(PlaybackStage.STOP, song)
    }

    private fun emit(stage: String, song: SongInfo?) {
        val event = PlaybackStage(stage, song)
        for ((_, listener) in ArrayList(listeners)) listener.onPlaybackStageChange(event)
    }
}
