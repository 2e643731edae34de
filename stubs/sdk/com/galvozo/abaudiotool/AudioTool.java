// Stand-in for the galvozo abaudiotool.AudioTool Opus codec (vendor native library, not served).
// A plain lossy codec in its place, with the same calls: encode packs a frame of interleaved 16-bit PCM
// into the output buffer, each byte the mu-law code of the mean of an equal block of samples; decode
// expands each byte back over its block. Handles are numbered per codec created.
package com.galvozo.abaudiotool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class AudioTool {

    private static final AtomicLong nextId = new AtomicLong(1);
    /** handle -> channel count */
    private static final Map<Long, Integer> codecs = new ConcurrentHashMap<>();

    public static long createEncoder(int sampleRate, int channels, int bitrate, int application) {
        return create(channels);
    }

    public static long createDecoder(int sampleRate, int channels) {
        return create(channels);
    }

    private static long create(int channels) {
        long id = nextId.getAndIncrement();
        codecs.put(id, Math.max(1, channels));
        return id;
    }

    public static void destroyEncoder(long id) {
        codecs.remove(id);
    }

    public static void destroyDecoder(long id) {
        codecs.remove(id);
    }

    /** @return bytes written to out, or -1 for an unknown handle */
    public static int encode(long id, short[] pcm, int frameSize, byte[] out) {
        Integer channels = codecs.get(id);
        if (channels == null || out.length == 0) return -1;
        int samples = Math.min(pcm.length, frameSize * channels);
        int block = Math.max(1, samples / out.length);
        int written = Math.min(out.length, samples / block);
        for (int i = 0; i < written; i++) {
            long sum = 0;
            for (int j = 0; j < block; j++) sum += pcm[i * block + j];
            out[i] = muLaw((int) (sum / block));
        }
        return written;
    }

    /** @return samples decoded per channel, or -1 for an unknown handle */
    public static int decode(long id, byte[] in, int length, short[] pcm, int frameSize, boolean fec) {
        Integer channels = codecs.get(id);
        int bytes = Math.min(length, in.length);
        if (channels == null || bytes == 0) return -1;
        int samples = Math.min(pcm.length, frameSize * channels);
        int block = Math.max(1, samples / length);
        for (int i = 0; i < bytes; i++) {
            short value = linear(in[i]);
            for (int j = 0; j < block && i * block + j < samples; j++) pcm[i * block + j] = value;
        }
        return frameSize;
    }

    private static byte muLaw(int sample) {
        int sign = sample < 0 ? 0x80 : 0;
        int magnitude = Math.min(32635, Math.abs(sample)) + 132;
        int exponent = 7;
        for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) exponent--;
        int mantissa = (magnitude >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | (exponent << 4) | mantissa);
    }

    private static short linear(byte code) {
        int u = ~code & 0xFF;
        int exponent = (u >> 4) & 0x07;
        int magnitude = ((((u & 0x0F) << 3) + 132) << exponent) - 132;
        return (short) ((u & 0x80) != 0 ? -magnitude : magnitude);
    }
}
