/*
 * Records PCM on one background thread and passes each buffer, with a loudness estimate, to a
 * single OnRecordListener. Defaults are 16 kHz 16-bit from the microphone; initAudioRecord can
 * replace them before startRecord, because the recorder is created inside the worker and dropped
 * after every session. startRecord pauses media playback, sets the volatile isStart flag and
 * queues the loop. stopRecord only clears the flag, and the worker then stops, releases and
 * reports isEnd. All listener callbacks run on the executor thread.
 */
package com.selviro.ai.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 音频录制工具类
 */
public class AudioRecordUtil {

    private static final String TAG = AudioRecordUtil.class.getSimpleName();
    private int sampleRate = 16000;//采样频率   默认16000
    private int channel = AudioFormat.CHANNEL_IN_DEFAULT; // 录制声道  默认 CHANNEL_IN_DEFAULT
    private int encodingBit = AudioFormat.ENCODING_PCM_16BIT;  // 编码位数    默认16位
    private int audioSource = MediaRecorder.AudioSource.MIC; // 声音来源 默认主麦采集
    /**
     * Comes from getMinBufferSize for the defaults or from the caller, and also sets how many
     * elements the short read buffer has.
     */
    private int bufferSize;//缓冲区大小
    private AudioRecord audioRecord;//AudioRecord 对象
    private volatile boolean isStart;
    private ExecutorService singleThreadExecutor;
    private OnRecordListener onRecordListener;


    public AudioRecordUtil() {
        // 初始化默认的音频源录制信息
        initAudioRecord();
    }

    /**
     * 初始化音频录制
     */
    private void initAudioRecord() {
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        //根据录音参数获取最小缓冲区大小
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, encodingBit);
    }

    /**
     * 初始化录制音源信息
     *
     * @param audioSource 音频来源 例如： MediaRecorder.AudioSource.MIC 麦克风输入  MediaRecorder.AudioSource.VOICE_CALL 通话输出
     * @param sampleRate  采样率
     * @param channel     声道
     * @param encodingBit 音频数据 32位  AudioFormat.ENCODING_PCM_32BIT  16位 AudioFormat.ENCODING_PCM_16BIT
     * @param bufferSize  缓冲区大小
     */
    public void initAudioRecord(int audioSource, int sampleRate, int channel, int encodingBit, int bufferSize) {
        this.audioSource = audioSource;
        this.sampleRate = sampleRate;
        this.channel = channel;
        this.encodingBit = encodingBit;
        // The values are only stored; they take effect when the worker next creates an
        // AudioRecord, which happens once audioRecord is null again after a session ends.
        this.bufferSize = bufferSize;
    }

    /**
     * 设置录音监听
     * 如有耗时操作建议使用异步方式去执行
     *
     * @param onRecordListener
     */
    public void setOnRecordListener(OnRecordListener onRecordListener) {
        this.onRecordListener = onRecordListener;
    }

    /**
     * 开始录制
     */
    public synchronized void startRecord() {
        // isStart is set before the task is queued, so a repeated call returns here while a
        // session is running or starting; synchronized stops two callers from both passing the
        // check.
        if (isStart) {
            return;
        }
        AudioUtil.pauseMusic(ContextUtil.getAppContext());
        isStart = true;
        singleThreadExecutor.execute(() -> {
                    if (audioRecord == null) {
                        audioRecord = new AudioRecord(audioSource, sampleRate, channel, encodingBit, bufferSize);
                    }
                    try {
                        //开始录制
                        audioRecord.startRecording();
                    } catch (IllegalStateException e) {
                        // On a start failure the AudioRecord is released and isEnd is called.
                        audioRecord.release();
                        audioRecord = null;
                        // Clearing the flag after a failed start lets a later startRecord try
                        // again.
                        isStart = false;
                        if (onRecordListener != null) {
                            onRecordListener.isEnd();
                        }
                        return;
                    }
                    // 读取音频数据的缓冲区
                    short[] buffer = new short[bufferSize];
                    if (onRecordListener != null) {
                        onRecordListener.isStart();
                    }
                    // The volatile flag is checked once per read, so after stopRecord the current
                    // read finishes before the recorder is stopped.
                    while (isStart) {
                        if (audioRecord == null) {
                            break;
                        }
                        // 获取采样数量
                        int bufferReadResult = audioRecord.read(buffer, 0, bufferSize);
                        // 计算分贝
                        long v = 0;
                        // 将缓冲区数据的平方进行求和
                        for (int i = 0; i < buffer.length; i++) {
                            // Squares are summed over the whole buffer. Each square is at most
                            // 32768 squared, which fits in an int, and the long total holds the
                            // sum.
                            v += buffer[i] * buffer[i];
                        }
                        // 归一化得到平均值
                        double mean = v / (double) bufferReadResult;
                        //转为分贝
                        double decibel = 10 * Math.log10(mean);
                        // If every sample is 100 over a full read, the mean square is 10000 and
                        // 10·log10 gives 40; an all-zero buffer gives negative infinity. readByte
                        // gets the whole buffer as bytes, with bufferReadResult * 2 as the number
                        // of bytes filled.
                        if (onRecordListener != null) {
                            // 传递整个缓冲区及实际读取的数据长度
                            onRecordListener.readByte(shortArrayToByteArray(buffer), bufferReadResult * 2);
                            onRecordListener.onDecibelReport(decibel);
                        }
                    }

                    // 在循环的外面，捕获异常释放录音资源，最后通知录制结束
                    try {
                        // Stop and release run only after the loop exits; audioRecord is set to
                        // null even if they throw, so the next session builds a new recorder.
                        if (audioRecord != null) {
                            audioRecord.stop();
                            audioRecord.release();
                        }
                    } catch (IllegalStateException e) {
                        LogUtil.debug(TAG, "release error");
                    }
                    audioRecord = null;
                    if (onRecordListener != null) {
                        onRecordListener.isEnd();
                    }
                }
        );
    }


    /**
     * 停止录制
     */
    public void stopRecord() {
        isStart = false;
    }

    /**
     * 正在录制判断
     *
     * @return
     */
    public boolean isRecording() {
        return isStart;
    }


    /**
     * 录音回调
     */
    public interface OnRecordListener {
        /**
         * 开始录制
         */
        void isStart();


        /**
         * 结束录制
         */
        void isEnd();

        /**
         * 读取录音数据
         *
         * @param datas      数据
         * @param readLength 读取数据的长度
         */
        void readByte(byte[] datas, int readLength);

        /**
         * 分贝报告
         *
         * @param decibel 分贝值
         */
        void onDecibelReport(double decibel);
    }

    /**
     * Each sample is written low byte first, so 0x1234 becomes 0x34 then 0x12, which is
     * little-endian 16-bit PCM order.
     */
    private byte[] shortArrayToByteArray(short[] shortArray) {
        if (shortArray == null) {
            throw new IllegalArgumentException("shortArray should not be null");
        }
        byte[] byteArray = new byte[shortArray.length * 2];
        for (int i = 0; i < shortArray.length; i++) {
            short value = shortArray[i];
            byteArray[i * 2] = (byte) (value & 0xff); // 低字节
            byteArray[i * 2 + 1] = (byte) (value >> 8); // 高字节
        }
        return byteArray;
    }
}
