// Stand-in for StarrySky's track description (com.lzx.starrysky.SongInfo).
package com.lzx.starrysky

class SongInfo {
    var songId: String = ""
    var songUrl: String = ""
    var songName: String = ""
    var songCover: String = ""
}
