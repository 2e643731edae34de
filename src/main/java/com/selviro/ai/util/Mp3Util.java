/*
 * Encodes a raw PCM file into an MP3 file with jump3r's LameEncoder, at bit rate 64, constant rate
 * and middle quality. It reads fixed-size chunks and writes each encoded chunk as it arrives. An
 * I/O failure is logged and returns false, and the encoder is closed in every case.
 */
package com.selviro.ai.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

/**
 * PCM(16 bit 小端)转 MP3,用 jump3r(纯 Java 的 LAME)
 */
public class Mp3Util {

    /**
     * 录音默认格式:16 kHz 单声道
     */
    public static boolean convertAudioFiles(String pcmPath, String mp3Path) {
        return convertAudioFiles(pcmPath, mp3Path, 16000, (short) 1);
    }

    public static boolean convertAudioFiles(String pcmPath, String mp3Path, int sampleRate, short channels) {
        AudioFormat format = new AudioFormat(sampleRate, 16, channels, true, false);
        // Any channel count other than 1 is encoded in stereo mode.
        LameEncoder encoder = new LameEncoder(format, 64, channels == 1 ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_STEREO,
                LameEncoder.QUALITY_MIDDLE, false);
        try (InputStream in = new FileInputStream(pcmPath); OutputStream out = new FileOutputStream(mp3Path)) {
            byte[] pcm = new byte[encoder.getPCMBufferSize()];
            byte[] mp3 = new byte[encoder.getMP3BufferSize()];
            int n;
            while ((n = in.read(pcm)) > 0) {
                // Only whole 16-bit frames are passed on: in stereo, n = 4099 leaves 4099 % 4 = 3,
                // so 4096 bytes are encoded.
                int len = encoder.encodeBuffer(pcm, 0, n - n % (2 * channels), mp3);
                out.write(mp3, 0, len);
            }
            // encodeFinish flushes the samples the encoder still holds, so without this write the
            // end of the audio would be cut off.
            out.write(mp3, 0, encoder.encodeFinish(mp3));
            return true;
        } catch (IOException e) {
            LogUtil.error("Mp3Util", "convertAudioFiles " + e.getMessage());
            return false;
        } finally {
            encoder.close();
        }
    }
}
