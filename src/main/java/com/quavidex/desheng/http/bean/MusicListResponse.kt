/*
 * Reply shape for the white-noise track list: a nullable list of MusicData entries.
 */
package com.quavidex.desheng.http.bean

import com.quavidex.desheng.http.BaseHttpBean
import com.selviro.ai.data.response.MusicData

/**
 * White-noise tracks (common/getMusicList).
 */
class MusicListResponse : BaseHttpBean() {
    var data: List<MusicData>? = null
}
