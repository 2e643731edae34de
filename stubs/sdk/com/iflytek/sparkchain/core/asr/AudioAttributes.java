// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.asr.AudioAttributes: the audio format given to
// ASR.start; the callers keep its default, 16 kHz 16-bit mono PCM.
package com.iflytek.sparkchain.core.asr;

public class AudioAttributes {
}
