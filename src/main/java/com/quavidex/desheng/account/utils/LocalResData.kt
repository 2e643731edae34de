/*
 * Builds the list of equalizer presets to display and the frequency labels for the equalizer
 * bands. Each preset flag of getEqDefault adds one DefaultEqGain entry, wrapped in an EqDefault
 * whose first argument is always false. Entries are added in a fixed order, so the list order
 * never depends on how the caller orders the arguments. getHzValues is separate and picks one of
 * two band-label sets.
 */
package com.quavidex.desheng.account.utils

import com.quavidex.desheng.main.data.EqDefault
import com.quavidex.desheng.rm.DefaultEqGain

/**
 * 最终生成要展示的eq数据
 * @param default 平坦
 * @param fashion 时尚
 * @param rock 摇滚
 * @param originalSound 原声
 * @param megaBass 增强低音
 * @param megaBassMax 强力低音
 * @param dj DJ
 * @param hifi HIFI
 * @param trebleBoost 高音加强
 * @param jazz 爵士
 * @param movie 电影
 * @param classical 古典
 * @param humanVoice 人声
 */
class LocalResData {
    companion object {

        /** 构造Eq数据  */
        @JvmStatic
        @JvmOverloads
        fun getEqDefault(
            default: Boolean = true,
            fashion: Boolean = true,
            rock: Boolean = true,
            originalSound: Boolean = true,
            megaBass: Boolean = false,
            megaBassMax: Boolean = true,
            dj: Boolean = true,
            hifi: Boolean = true,
            trebleBoost: Boolean = true,
            jazz: Boolean = true,
            movie: Boolean = true,
            classical: Boolean = true,
            humanVoice: Boolean = true
        ): ArrayList<EqDefault> {
            // 默认EQ策略
            val defaultEqList = ArrayList<EqDefault>()
            // The order of these checks is the order of the returned list. With all defaults,
            // twelve presets are added, because megaBass is the only flag that defaults to false.
            if (default) defaultEqList.add(EqDefault(false, DefaultEqGain.DEFAULT))
            if (fashion) defaultEqList.add(EqDefault(false, DefaultEqGain.FASHION))
            if (rock) defaultEqList.add(EqDefault(false, DefaultEqGain.ROCK))
            if (originalSound) defaultEqList.add(EqDefault(false, DefaultEqGain.ORIGINAL_SOUND))
            // MEGA_BASS is left out unless the caller passes true for it. MEGA_BASS_MAX is
            // included by default.
            if (megaBass) defaultEqList.add(EqDefault(false, DefaultEqGain.MEGA_BASS))
            if (megaBassMax) defaultEqList.add(EqDefault(false, DefaultEqGain.MEGA_BASS_MAX))
            if (dj) defaultEqList.add(EqDefault(false, DefaultEqGain.DJ))
            if (hifi) defaultEqList.add(EqDefault(false, DefaultEqGain.HIFI))
            if (trebleBoost) defaultEqList.add(EqDefault(false, DefaultEqGain.TREBLE_BOOST))
            if (jazz) defaultEqList.add(EqDefault(false, DefaultEqGain.JAZZ))
            if (movie) defaultEqList.add(EqDefault(false, DefaultEqGain.MOVIE))
            if (classical) defaultEqList.add(EqDefault(false, DefaultEqGain.CLASSICAL))
            if (humanVoice) defaultEqList.add(EqDefault(false, DefaultEqGain.HUMAN_VOICE))

            return defaultEqList
        }


        /**
         * Returns 7 labels when isMc01Max is true and 10 otherwise. The 7-label set is the
         * 10-label set without "30", "60" and "16k". A new array is built on every call.
         */
        fun getHzValues(isMc01Max: Boolean = false): Array<String> {
            return if (isMc01Max) {
                arrayOf("120", "250", "500", "1k", "2k", "4k", "8k")
            } else {
                arrayOf("30", "60", "120", "250", "500", "1k", "2k", "4k", "8k", "16k")
            }

        }
    }
}
