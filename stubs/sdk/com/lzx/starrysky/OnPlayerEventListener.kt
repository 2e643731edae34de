// Stand-in for StarrySky's player listener (com.lzx.starrysky.OnPlayerEventListener).
package com.lzx.starrysky

import com.lzx.starrysky.manager.PlaybackStage

interface OnPlayerEventListener {
    fun onPlaybackStageChange(playbackStage: PlaybackStage)
}
