// Stand-in for StarrySky's player state event (com.lzx.starrysky.manager.PlaybackStage).
package com.lzx.starrysky.manager

import com.lzx.starrysky.SongInfo

/** stage is one of the constants below; songInfo is the track it concerns, if any. */
class PlaybackStage(val stage: String, val songInfo: SongInfo?) {
    companion object {
        const val SWITCH = "SWITCH"
        const val PLAYING = "PLAYING"
        const val PAUSE = "PAUSE"
        const val STOP = "STOP"
        const val ERROR = "ERROR"
    }
}
