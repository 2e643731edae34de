package com.selviro.ai.util;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * 音频数据转换默认为小端序的
 * 因为在 Android 系统中，音频数据通常按照 小端序 (Little-Endian) 进行存储和处理。
 */
public class AudioDataUtil {


    /**
     * 提取左右声道,默认为左声道
     * <p>
     * 这个方法可以处理 16 位双声道的 PCM 数据，并提取左声道或右声道的音频样本，生成单声道的 PCM 数据。<p>
     * * 假设原始数据是 16 位的 PCM 数据 *
     *
     * @param stereoPCM （双声道数据：[L1, L2, R1, R2, L3, L4, R3, R4, ...]）
     * @param channel   左声道: 0 , 右声道: 1
     */
    public static byte[] extractMonoChannel(byte[] stereoPCM, int channel) {
        // Each stereo frame is 4 bytes: 2 for left then 2 for right, so the length must be a
        // multiple of 4.
        if (stereoPCM == null || stereoPCM.length % 4 != 0) {
            throw new IllegalArgumentException("输入必须是 16 位双声道 PCM 数据（长度应为 4 的倍数）");
        }

        // 计算单声道数据的长度
        int samplesPerChannel = stereoPCM.length / 4;
        byte[] monoPCM = new byte[samplesPerChannel * 2];  // 每个通道是 2 字节

        // 遍历每个样本
        for (int i = 0; i < samplesPerChannel; i++) {
            // 获取左声道和右声道的索引
            int leftIndex = i * 4;  // 每个样本有 4 字节，2 字节左声道，2 字节右声道
            // For frame i = 1: left bytes are at 4 and 5, right bytes at 6 and 7.
            int rightIndex = leftIndex + 2;

            // 根据 channel 提取声道
            int sourceIndex = (channel == 0) ? leftIndex : rightIndex;

            // 提取 16 位 PCM 样本
            monoPCM[i * 2] = stereoPCM[sourceIndex];  // 低字节
            // Bytes are copied in their stored order, so the little-endian layout is kept without
            // decoding.
            monoPCM[i * 2 + 1] = stereoPCM[sourceIndex + 1];  // 高字节
        }

        return monoPCM;
    }

    /**
     * 将单声道补充为双声道
     * <p>
     * convertType = 0: 在左声道补充 0，右声道为输入的单声道数据。 <p>
     * convertType = 1: 左声道为输入的单声道数据，右声道补充 0。 <p>
     * convertType = 其他值: 默认左右声道相同的音频数据。
     *
     * @param pcmData     单声道PCM数据
     * @param convertType 0: 左声道 补充 0 ,右声道 就是 等参数的单声道,  1: 左声道 等参数的单声道, 右声道补充为0 , 其他: 默认左右声道相同等参数的音频数据
     * @return
     */
    public static byte[] convertMonoToStereo16Bit(byte[] pcmData, int convertType) {
        if (pcmData == null || pcmData.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid mono PCM data");
        }

        // 单声道数据的样本数（每两个字节为一个样本）
        int numSamples = pcmData.length / 2;
        // 创建双声道数据，样本长度是单声道数据的两倍
        byte[] stereoPCM = new byte[numSamples * 4];

        // 复制每个样本数据到左右声道
        for (int i = 0; i < numSamples; i++) {
            // convertType
            switch (convertType) {
                // Any convertType other than 0 or 1 falls to the default branch, which duplicates
                // the sample into both channels.
                case 0:
                    // 在左声道补充 0，右声道为输入的单声道数据
                    stereoPCM[i * 4] = 0;  // 左声道低位为 0
                    stereoPCM[i * 4 + 1] = 0;  // 左声道高位为 0
                    stereoPCM[i * 4 + 2] = pcmData[i * 2];  // 右声道低位为单声道数据
                    stereoPCM[i * 4 + 3] = pcmData[i * 2 + 1];  // 右声道高位为单声道数据
                    break;
                case 1:
                    // 左声道为输入的单声道数据，右声道补充 0
                    stereoPCM[i * 4] = pcmData[i * 2];  // 左声道低位为单声道数据
                    stereoPCM[i * 4 + 1] = pcmData[i * 2 + 1];  // 左声道高位为单声道数据
                    stereoPCM[i * 4 + 2] = 0;  // 右声道低位为 0
                    stereoPCM[i * 4 + 3] = 0;  // 右声道高位为 0
                    break;
                default:
                    // convertType = 其他: 默认左右声道相同的音频数据。
                    stereoPCM[i * 4] = pcmData[i * 2];  // 左声道低位为单声道数据
                    stereoPCM[i * 4 + 1] = pcmData[i * 2 + 1];  // 左声道高位为单声道数据
                    stereoPCM[i * 4 + 2] = pcmData[i * 2];  // 右声道低位为单声道数据
                    stereoPCM[i * 4 + 3] = pcmData[i * 2 + 1];  // 右声道高位为单声道数据
                    break;
            }
        }

        return stereoPCM;
    }

    /**
     * 16位音频原始数据转到PCM二进制数据
     *
     * @param pcmBytes 单声道（mono）字节数组,16位音频原始数据
     * @return 16 位 PCM 二进制数据, 单声道
     */
    public static short[] bytesToShortsByteBuffer(byte[] pcmBytes) {
        if (pcmBytes == null || pcmBytes.length % 2 != 0) {
            throw new IllegalArgumentException("Invalid PCM byte array length");
        }

        // 创建 ByteBuffer，并指定小端序  字节序（Byte Order）决定了字节在多字节数据类型中的排列方式,
        ByteBuffer byteBuffer = ByteBuffer.wrap(pcmBytes);
        // Without this order call getShort would read big-endian and swap the two bytes of every
        // sample.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);  // 默认是大端序 (BIG_ENDIAN)

        // 创建短整型数组
        short[] pcmShorts = new short[pcmBytes.length / 2];

        // 将 ByteBuffer 中的字节转换为短整型
        for (int i = 0; i < pcmShorts.length; i++) {
            // getShort advances the buffer position by 2, so consecutive calls walk the samples in
            // order.
            pcmShorts[i] = byteBuffer.getShort();
        }

        return pcmShorts;
    }


    /**
     * 将单声道 PCM 二进制数据转成 16位音频原始数据
     * <p>
     * 使用 ByteBuffer来实现字节序可配置，适合更复杂的需求
     *
     * @param pcmShorts 16 位短整型的 PCM 数据
     * @return 单声道的音频原始字节数据
     */
    public static byte[] shortsToBytesByteBuffer(short[] pcmShorts) {
        if (pcmShorts == null) {
            throw new IllegalArgumentException("PCM short array cannot be null");
        }

        // 创建 ByteBuffer，大小为 pcmShorts 的长度 * 2 字节
        ByteBuffer byteBuffer = ByteBuffer.allocate(pcmShorts.length * 2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);  // 这里设置为小端序

        // 将每个短整型数据放入 ByteBuffer 中
        for (short s : pcmShorts) {
            byteBuffer.putShort(s);
        }

        // array() returns the whole backing array; it is exactly filled because the buffer was
        // sized to length * 2.
        return byteBuffer.array();
    }


    /**
     * 左声道 等参数单声道原始PCM数据+右声道 等参数单声道原始PCM数据, 转换为 双声道音频数据,但需要注意的是左右声道的采样率需要一致
     *
     * <p>
     * * 两个单声道的字节数据分别为 leftChannel 和 rightChannel *
     *
     * @param leftChannel
     * @param rightChannel
     * @return
     */
    public static byte[] mergeChannelsToStereo(byte[] leftChannel, byte[] rightChannel) {
        if (leftChannel == null || rightChannel == null) {
            throw new IllegalArgumentException("Channel data cannot be null");
        }

        if (leftChannel.length != rightChannel.length) {
            throw new IllegalArgumentException("Left and right channel data must have the same length");
        }

        // Only the left length is checked because the two lengths were already required to be
        // equal.
        if (leftChannel.length % 2 != 0) {
            throw new IllegalArgumentException("Channel data length must be even (16-bit samples)");
        }

        // 左声道和右声道的样本数量
        int numSamples = leftChannel.length / 2;

        // 合并后的立体声数据长度是单声道的两倍
        byte[] stereoPCM = new byte[leftChannel.length + rightChannel.length];

        // 每个样本有两个字节，分别存放左右声道的数据
        for (int i = 0; i < numSamples; i++) {
            // 左声道
            stereoPCM[i * 4] = leftChannel[i * 2];        // 左声道低位字节
            stereoPCM[i * 4 + 1] = leftChannel[i * 2 + 1];  // 左声道高位字节

            // 右声道
            stereoPCM[i * 4 + 2] = rightChannel[i * 2];   // 右声道低位字节
            stereoPCM[i * 4 + 3] = rightChannel[i * 2 + 1]; // 右声道高位字节
        }

        return stereoPCM;
    }

    /**
     * 降低音量（适用于16位PCM数据）
     *
     * @param pcmData      输入的原始16位PCM数据
     * @param volumeFactor 音量因子，范围为0.0（静音）到1.0（原音量）
     * @return 调整音量后的PCM数据
     */
    public static byte[] reduceVolume(byte[] pcmData, float volumeFactor) {
        if (pcmData == null) {
            throw new IllegalArgumentException("PCM data cannot be null");
        }

        if (pcmData.length % 2 != 0) {
            throw new IllegalArgumentException("PCM data length must be even (16-bit samples)");
        }

        if (volumeFactor < 0.0f || volumeFactor > 1.0f) {
            throw new IllegalArgumentException("Volume factor must be between 0.0 and 1.0");
        }

        byte[] adjustedPCM = new byte[pcmData.length];
        short[] shorts = bytesToShortsByteBuffer(pcmData);
        short[] adjustedShort = new short[shorts.length];
        // 调整音量
        for (int i = 0; i < shorts.length; i++) {
            // The factor is at most 1.0, so the product cannot exceed the short range; the cast
            // truncates toward zero.
            adjustedShort[i] = (short) (shorts[i] * volumeFactor);
        }
        // 将结果从 short[] 转换回 byte[]
        ByteBuffer byteBuffer = ByteBuffer.allocate(adjustedShort.length * 2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);  // 设置为小端序

        for (short sample : adjustedShort) {
            byteBuffer.putShort(sample);
        }

        return byteBuffer.array();
    }
}
