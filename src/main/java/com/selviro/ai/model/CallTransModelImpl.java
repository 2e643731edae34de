/*
 * Connects a call-translation device to two speech pipelines, one for each party on the call. Each
 * device packet goes to dealNotifyAudioData, which strips a leading count byte and decodes the
 * rest to stereo PCM. It appends that PCM to a cache file, feeds the left channel to the other
 * party's recognizer and feeds the right channel to ours. Translations are spoken by two TTS
 * models whose PCM goes into left and right buffers; an encode thread merges those buffers and
 * encodes them with AudioTool, and a send thread paces the packets back to the device. The
 * pipeline is built when the device reports RUNNING and torn down on STOPPED or onClean, and
 * listeners and EventManager receive state and recognition results.
 */
package com.selviro.ai.model;

import android.content.Context;
import android.text.TextUtils;

import com.galvozo.abaudiotool.AudioTool;
import com.selviro.ai.AiOpenInterface;
import com.selviro.ai.constant.Constant;
import com.selviro.ai.constant.LanguageConstant;
import com.selviro.ai.constant.Role;
import com.selviro.ai.data.RTASRData;
import com.selviro.ai.data.StateInfo;
import com.selviro.ai.data.TTSRequest;
import com.selviro.ai.manager.EventManager;
import com.selviro.ai.manager.SettingsManager;
import com.selviro.ai.openinterface.ICallTransDevice;
import com.selviro.ai.util.AudioDataUtil;
import com.selviro.ai.util.ByteStreamBuffer;
import com.selviro.ai.util.ByteUtil;
import com.selviro.ai.util.ContextUtil;
import com.selviro.ai.util.DateUtil;
import com.selviro.ai.util.LogUtil;
import com.selviro.ai.util.Mp3Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Holds native encoder and decoder handles from construction until onClean. Executors and threads
 * are recreated on every RUNNING state, so fields such as sendExecutor can be null between calls;
 * code that uses them checks for null first.
 */
public class CallTransModelImpl implements CallTransModel {

    private static final String TAG = "CallTransModelImpl";

    /**
     * Single worker shared by writePcmData and getAudioFile. PCM writes therefore land in file
     * order, and the file is closed and converted only after every write queued before it.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    private static final String TEMP_AUDIO_PCM_NAME = "temp_record_audio.pcm";
    /**
     * Fetched once in init; when it is null, no model, encoder or decoder is created.
     */
    private ICallTransDevice callTransDevice;

    /**
     * One recognizer per party: Our receives the attenuated right channel of each decoded frame,
     * and Other receives the left channel.
     */
    private CallRTASRModel callRTASRModelOur;
    private CallRTASRModel callRTASRModelOther;

    /**
     * ttsModelOur output goes to the right buffer and ttsModelOther output to the left buffer,
     * through the listeners below.
     */
    private TTSModel ttsModelOur;
    private TTSModel ttsModelOther;

    private IDataCallback<RTASRData> asrDataListener;

    private IDataCallback<StateInfo> stateInfoListener;


    /**
     * Reset at each sendOpusData call and updated from the send executor; each failed send is also
     * recorded by index in that call's local builder.
     */
    private int total = 0;
    private int fail = 0;

    /**
     * Time of the previous chunk sent by sendOpusData, used only to log the gap between sends.
     */
    private long lastTime = 0;
    /**
     * Native handles from AudioTool; every encode and decode task uses them, and they are
     * destroyed only in onClean.
     */
    private long encoderId;
    private long decoderId;

    /**
     * Pause in milliseconds between device sends. dealNotifyAudioData rewrites it on every
     * incoming packet and the send loop reads it, hence volatile.
     */
    private volatile int sendDuration = 20;
    /**
     * Per-call single-thread executors, created in initExecutor and shut down and nulled in
     * shutdownExecutor.
     */
    private ExecutorService receiveExecutor;
    private ExecutorService sendExecutor;
    private ExecutorService taskExecutor;
    /**
     * isPlayTrans only gates speaking the other party's translation, while isRecordOur drops our
     * recognizer's results entirely.
     */
    private boolean isPlayTrans = true;
    private boolean isRecordOur = true;
    private String ourLanguage;
    private String otherLanguage;
    /**
     * Encoded frames waiting for the send thread; capacity is 20*60*3000 = 3,600,000 bytes.
     */
    private final ByteStreamBuffer ttsAudioDataBufferOpus = new ByteStreamBuffer(20 * 60 * 3000);

    /**
     * PCM from ttsModelOther, read 640 bytes at a time by the encode thread; capacity is
     * 20*60*24*1000 = 28,800,000 bytes, the same as the right buffer.
     */
    private final ByteStreamBuffer ttsAudioDataBufferLeft = new ByteStreamBuffer(20 * 60 * 24 * 1000);

    /**
     * PCM from ttsModelOur, paired frame by frame with the left buffer.
     */
    private final ByteStreamBuffer ttsAudioDataBufferRight = new ByteStreamBuffer(20 * 60 * 24 * 1000);

    /**
     * Assigned by the instance initializer below, so every construction sets it again.
     */
    private static byte[] emptyAudioDataOpus;


    // Filler frame sent when no encoded TTS audio is available
    {
        // Only the first three bytes are set and the rest stay zero; two copies are merged into
        // the packet sent in place of real data.
        byte[] bytes = new byte[80];
        bytes[0] = (byte) 0xBC;
        bytes[1] = (byte) 0xFF;
        bytes[2] = (byte) 0xFE;

        emptyAudioDataOpus = ByteUtil.mergeArrays(bytes, bytes);
    }


    /**
     * Puts our side's synthesized PCM into the right-channel buffer, where the encode thread pairs
     * it with the left buffer.
     */
    private final TTSModel.TTSCallbackListener ttsListenerOur = new TTSModel.TTSCallbackListener() {
        @Override
        public void onPlay(String tag, byte[] srcData) {
            // convertType only feeds the log line; Role.valueOf throws IllegalArgumentException if
            // the tag is not the name of a Role constant.
            int convertType = Role.valueOf(tag) == Role.A ? 0 : 1;

            LogUtil.debug(TAG, "onPlay tag = " + tag + " dataSize =" + srcData.length + " convertType " + convertType);
            ttsAudioDataBufferRight.put(srcData, srcData.length);
        }

        @Override
        public void onPlayStart(String tag) {
            LogUtil.debug(TAG, "onPlayStart tag = " + tag);
        }

        @Override
        public void onPlayEnd(String tag) {
            LogUtil.debug(TAG, "onPlayEnd tag = " + tag);
        }
    };


    /**
     * Same as ttsListenerOur but fills the left-channel buffer, which keeps the two TTS streams on
     * separate stereo channels.
     */
    private final TTSModel.TTSCallbackListener ttsListenerOther = new TTSModel.TTSCallbackListener() {
        @Override
        public void onPlay(String tag, byte[] srcData) {
            int convertType = Role.valueOf(tag) == Role.A ? 0 : 1;

            LogUtil.debug(TAG, "onPlay tag = " + tag + " dataSize =" + srcData.length + " convertType " + convertType);

            ttsAudioDataBufferLeft.put(srcData, srcData.length);
        }

        @Override
        public void onPlayStart(String tag) {
            LogUtil.debug(TAG, "onPlayStart tag = " + tag);
        }

        @Override
        public void onPlayEnd(String tag) {
            LogUtil.debug(TAG, "onPlayEnd tag = " + tag);
        }
    };


    private Thread encodeThread;

    /**
     * Loop flag for the encode thread; volatile so that clearing it from another thread ends the
     * loop.
     */
    private volatile boolean isEncoding = false;
    /**
     * recordDuration counts milliseconds in the current call; lastRecordDuration keeps the last
     * nonzero total after a stop.
     */
    private long recordDuration;
    private long lastRecordDuration;
    private ScheduledExecutorService scheduledExecutorService;
    private IDataCallback<Long> recordDurationListener;
    /**
     * Each duration tick moves this mark forward, so a tick adds only the time since the previous
     * tick.
     */
    private long startTime;

    private IDataCallback<Long> delayListener;
    /**
     * Starts at 0, so the first delay reported is the full current time in milliseconds.
     */
    private long lastReceiveTime = 0;
    private IDataCallback<Boolean> enablePlayTransListener;
    private IDataCallback<Boolean> enableRecordListener;


    public CallTransModelImpl() {
        init();
    }

    /**
     * Speaks the notice in the other party's language through ttsModelOur, so it lands on the
     * right channel sent to the device. It then publishes one RTASRData with the notice in both
     * languages and a fresh random pid, so listeners see it as a separate entry.
     */
    private void playVoiceTip() {
        TTSRequest ourRequest = new TTSRequest(Role.A.name(), getCallTransVoiceTipStr(otherLanguage),
                LanguageConstant.getLanguageSpokesman(otherLanguage),
                SettingsManager.getInstance().getTtsSpeed());
        ttsModelOur.startTTS(ourRequest);

        RTASRData rtasrData = new RTASRData(Role.A.name(), "", 2, ourLanguage, getCallTransVoiceTipStr(ourLanguage), 2, otherLanguage, getCallTransVoiceTipStr(otherLanguage));
        rtasrData.setPid(UUID.randomUUID().toString());

        notifyRTASRData(rtasrData);
    }

    /**
     * Wires the device callbacks first, then creates one recognizer and one TTS model per side,
     * choosing the oversea implementations when the settings ask for them. Each recognizer gets
     * its own callback so its results keep their side.
     */
    private void init() {


        callTransDevice = AiOpenInterface.getInstance().getCallTransDeviceImpl();

        // Without a device the remaining fields stay null; isRTASRRunning, isCalling and onClean
        // guard against that.
        if (callTransDevice == null) return;

        callTransDevice.setStateListener(stateListener);

        callTransDevice.setCallDataListener(callDataListener);


        boolean isOversea = SettingsManager.getInstance().isOversea();

        callRTASRModelOur = isOversea ? new CallRTASRModelImplIfOversea() : new CallRTASRModelImplIf();
        callRTASRModelOther = isOversea ? new CallRTASRModelImplIfOversea() : new CallRTASRModelImplIf();

        callRTASRModelOur.setRTASRListener(rtasrDataCallbackOur);
        callRTASRModelOther.setRTASRListener(rtasrDataCallbackOther);


        ttsModelOur = isOversea ? new TTSModelImplOversea() : new TTSModelImpl();
        ttsModelOur.addListener(ttsListenerOur);

        ttsModelOther = isOversea ? new TTSModelImplOversea() : new TTSModelImpl();
        ttsModelOther.addListener(ttsListenerOther);

        // The encoder and decoder use the same 16000 and 2 values that getAudioFile passes to the
        // MP3 conversion.
        encoderId = AudioTool.createEncoder(16000, 2, 16000, 2051);
        decoderId = AudioTool.createDecoder(16000, 2);
    }

    /**
     * Loop flag for the send thread, set in initAudioDataSendThread and cleared by
     * closeAudioDataSendThread.
     */
    private volatile boolean isSendingAudioData = false;

    /**
     * Starts a loop that emits one 160-byte packet every sendDuration milliseconds. The packet
     * holds real encoded data when the buffer has 160 bytes and the filler otherwise, so the
     * device gets a steady stream even during silence. Sends are queued on sendExecutor; once that
     * executor is null or shut down, iterations send nothing, but the loop keeps running until its
     * flag clears.
     */
    private void initAudioDataSendThread() {
        isSendingAudioData = true;
        new Thread(() -> {
            while (isSendingAudioData) {
                // A new array is needed on each pass because the queued lambda sends it later; a
                // shared array could be overwritten by the next read before it goes out.
                byte[] bytes = new byte[160];

                boolean bufferResult = ttsAudioDataBufferOpus.get(bytes, bytes.length);
                if (!bufferResult) {
                    if (sendExecutor != null && !sendExecutor.isShutdown()) {
                        sendExecutor.execute(() -> callTransDevice.sendCallData(emptyAudioDataOpus));
                    }
                } else {
                    if (sendExecutor != null && !sendExecutor.isShutdown()) {
                        sendExecutor.execute(() -> callTransDevice.sendCallData(bytes));
                    }
                }

                try {
                    Thread.sleep(sendDuration);
                } catch (InterruptedException e) {
                    LogUtil.error(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Only clears the flag, so the thread exits after its current sleep and is not joined.
     */
    private void closeAudioDataSendThread() {
        isSendingAudioData = false;
    }

    /**
     * Every 8 ms, takes 640 bytes from each side buffer and interleaves them into a 1280-byte
     * stereo block. It encodes that block with encodeSize 320 into 80 bytes, and two such frames
     * fill one 160-byte packet for the send thread.
     */
    private void initEncodeThread() {
        isEncoding = true;
        encodeThread = new Thread(() -> {
            while (isEncoding) {
                byte[] dataLeft = new byte[640];
                byte[] dataRight = new byte[640];

                boolean resultLeft = ttsAudioDataBufferLeft.get(dataLeft, dataLeft.length);
                boolean resultRight = ttsAudioDataBufferRight.get(dataRight, dataRight.length);

                // Encodes when either side had data; both arrays are allocated anew on each pass
                // and start as zeros.
                if (resultLeft || resultRight) {


                    byte[] bytes = AudioDataUtil.mergeChannelsToStereo(dataLeft, dataRight);
                    short[] shorts = AudioDataUtil.bytesToShortsByteBuffer(bytes);

                    byte[] opusEncodeData = new byte[80];

                    AudioTool.encode(encoderId, shorts, 320, opusEncodeData);

                    ttsAudioDataBufferOpus.put(opusEncodeData, opusEncodeData.length);

                }

                try {
                    Thread.sleep(8);
                } catch (InterruptedException e) {
                    LogUtil.error(TAG, "encodeThread sleep error");
                }

            }
        });
        encodeThread.start();
    }

    /**
     * Clearing the flag stops the loop, and the interrupt wakes the 8 ms sleep so the thread exits
     * promptly and onClean's join returns.
     */
    private void closeEncodeThread() {
        isEncoding = false;
        if (encodeThread != null) {
            encodeThread.interrupt();
        }
    }

    /**
     * Runs on each RUNNING before the threads start, because the send loop and dealNotifyAudioData
     * submit to these executors.
     */
    private void initExecutor() {
        receiveExecutor = Executors.newSingleThreadExecutor();
        sendExecutor = Executors.newSingleThreadExecutor();
        taskExecutor = Executors.newSingleThreadExecutor();
    }

    /**
     * shutdownNow drops queued tasks and interrupts running ones; nulling the fields makes later
     * callers skip their work rather than submit to a dead executor.
     */
    private void shutdownExecutor() {
        if (receiveExecutor != null) {
            receiveExecutor.shutdownNow();
            receiveExecutor = null;
        }
        if (sendExecutor != null) {
            sendExecutor.shutdownNow();
            sendExecutor = null;
        }
        if (taskExecutor != null) {
            taskExecutor.shutdownNow();
            taskExecutor = null;
        }
    }

    /**
     * Full teardown. The executors are copied first because shutdownExecutor nulls the fields, and
     * the method still waits on them afterwards. The native encoder and decoder are destroyed only
     * after the encode thread is joined and the receive and task executors finish, since those
     * threads use the handles. If the wait is interrupted, the handles are left in place and the
     * interrupt flag is restored.
     */
    @Override
    public void onClean() {
        ExecutorService receive = receiveExecutor;
        ExecutorService task = taskExecutor;
        ttsAudioDataBufferOpus.clear();
        ttsAudioDataBufferLeft.clear();
        ttsAudioDataBufferRight.clear();
        closePcmOutputStream();
        closeEncodeThread();
        closeAudioDataSendThread();
        stopRecordingDurationTask();
        // The models exist only when init found a device.
        if (callTransDevice != null) {
            callTransDevice.onClean();
            callRTASRModelOur.onClean();
            callRTASRModelOther.onClean();
            ttsModelOur.onClean();
            ttsModelOther.onClean();
        }
        shutdownExecutor();
        try {
            if (encodeThread != null) encodeThread.join();
            if (receive != null) receive.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            if (task != null) task.awaitTermination(Long.MAX_VALUE, TimeUnit.MILLISECONDS);
            AudioTool.destroyEncoder(encoderId);
            AudioTool.destroyDecoder(decoderId);
        } catch (InterruptedException e) {
            LogUtil.error(TAG, "onClean wait interrupted");
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Only stores the languages and asks the device to start. Buffers, threads, recognizers and
     * the voice tip are set up in the RUNNING branch of stateListener, which reads these language
     * fields.
     */
    @Override
    public void startCallTrans(String ourLanguage, String otherLanguage) {
        LogUtil.debug(TAG, "startCallTrans");
        this.ourLanguage = ourLanguage;
        this.otherLanguage = otherLanguage;
        callTransDevice.startCallTrans();
    }

    /**
     * Saves and zeroes the duration, stops the timer and reports the zero, then stops the device,
     * executors, recognizers and TTS. The encode and send threads and the buffers are handled in
     * the STOPPED branch of stateListener, not here.
     */
    @Override
    public void stopCallTrans() {
        LogUtil.debug(TAG, "stopCallTrans");
        closePcmOutputStream();
        // Keeps the previous total when nothing was recorded, so a repeated stop does not erase
        // lastRecordDuration.
        if (recordDuration != 0) {
            lastRecordDuration = recordDuration;
        }
        recordDuration = 0;
        stopRecordingDurationTask();
        notifyRecordDuration();
        callTransDevice.stopCallTrans();
        shutdownExecutor();
        callRTASRModelOur.stopRTASR();
        callRTASRModelOther.stopRTASR();
        ttsModelOur.stopTTS();
        ttsModelOther.stopTTS();
    }

    @Override
    public void setStateListener(IDataCallback<StateInfo> stateInfoListener) {
        this.stateInfoListener = stateInfoListener;
    }

    @Override
    public void setRTASRListener(IDataCallback<com.selviro.ai.data.RTASRData> listener) {
        this.asrDataListener = listener;
    }

    /**
     * Checks only our side's recognizer, and dealNotifyAudioData uses this to decide whether to
     * decode at all.
     */
    @Override
    public boolean isRTASRRunning() {
        return callRTASRModelOur != null && callRTASRModelOur.isRTASRRunning();
    }

    @Override
    public long getLastRecordDuration() {
        return lastRecordDuration;
    }

    @Override
    public void setRecordDurationListener(IDataCallback<Long> listener) {
        this.recordDurationListener = listener;
    }

    /**
     * Pushes the current flag to the listener instead of returning it.
     */
    @Override
    public void fetchEnablePlayTrans() {
        if (enablePlayTransListener != null) enablePlayTransListener.onResult(isPlayTrans);
    }

    @Override
    public void setEnablePlayTrans(boolean isEnable) {
        isPlayTrans = isEnable;
        if (enablePlayTransListener != null) enablePlayTransListener.onResult(isEnable);
    }

    @Override
    public void setEnablePlayTransListener(IDataCallback<Boolean> listener) {
        this.enablePlayTransListener = listener;
    }


    /**
     * When false, rtasrDataCallbackOur discards our results, so neither listeners nor our TTS see
     * them.
     */
    @Override
    public void setEnableRecord(boolean isEnable) {
        isRecordOur = isEnable;
        if (enableRecordListener != null) enableRecordListener.onResult(isEnable);
    }

    @Override
    public void fetchEnableRecord() {
        if (enableRecordListener != null) enableRecordListener.onResult(isRecordOur);
    }

    @Override
    public void setEnableRecordListener(IDataCallback<Boolean> listener) {
        this.enableRecordListener = listener;
    }

    /**
     * Delivers to the direct listener, then broadcasts through EventManager with type 200 and code
     * 0.
     */
    private void notifyStateInfo(StateInfo stateInfo) {
        if (stateInfoListener != null) {
            stateInfoListener.onResult(stateInfo);
        }
        EventManager.getInstance().pushEvent(new EventManager.Event<StateInfo>() {
            @Override
            public StateInfo getMsg() {
                return stateInfo;
            }

            @Override
            public int getEventCode() {
                return 0;
            }

            @Override
            public int getType() {
                return 200;
            }
        });
    }


    /**
     * Ignores null data; otherwise delivers in the same two steps as notifyStateInfo, with event
     * type 201.
     */
    private void notifyRTASRData(RTASRData data) {
        if (data == null) return;
        if (asrDataListener != null) {
            asrDataListener.onResult(data);
        }
        EventManager.getInstance().pushEvent(new EventManager.Event<RTASRData>() {
            @Override
            public RTASRData getMsg() {
                return data;
            }

            @Override
            public int getEventCode() {
                return 0;
            }

            @Override
            public int getType() {
                return 201;
            }
        });
    }

    @Override
    public void test() {
    }

    /**
     * Queues one encode on taskExecutor. It reads 640 bytes from each side buffer whether or not
     * enough was there, interleaves them into 1280 stereo bytes, and stores the 80-byte result of
     * encodePcmInChunks in the encoded buffer. It does nothing once taskExecutor is null.
     */
    private void encodePcmToOpus() {
        if (taskExecutor == null) return;
        taskExecutor.execute(() -> {
            byte[] srcDataL = new byte[640];
            byte[] srcDataR = new byte[640];

            ttsAudioDataBufferLeft.get(srcDataL, srcDataL.length);
            ttsAudioDataBufferRight.get(srcDataR, srcDataR.length);

            LogUtil.debug("encodePcmToOpus", "srcData.length = " + srcDataL.length);

            byte[] stereo16Bit = AudioDataUtil.mergeChannelsToStereo(srcDataL, srcDataR);
            LogUtil.debug("encodePcmToOpus", "stereo16Bit.length = " + stereo16Bit.length);


            byte[] bytes = encodePcmInChunks(stereo16Bit);
            LogUtil.debug("encodeOpus", "bytes.length = " + bytes.length);

            ttsAudioDataBufferOpus.put(bytes, bytes.length);

        });
    }

    /**
     * Splits PCM into 1280-byte frames and encodes each frame to exactly 80 bytes, zero-padding
     * the last frame because the copy target is always full size. For example, 3000 bytes gives
     * frames of 1280, 1280 and 440 bytes, so 3 × 80 = 240 bytes come out. Null or empty input
     * returns an empty array.
     */
    private byte[] encodePcmInChunks(byte[] pcmData) {
        if (pcmData == null || pcmData.length == 0) {
            LogUtil.error(TAG, "无效的 PCM 数据");
            return new byte[0];
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // 1280 bytes hold 640 16-bit samples, twice encodeSize.
        int maxFrameSize = 1280;
        int encodeSize = 320;
        int opusDataSize = 80;

        int position = 0;

        // 循环处理数据，直到所有数据都被处理完
        while (position < pcmData.length) {
            // 计算当前要复制的数据长度
            int remaining = pcmData.length - position;
            int frameSize = Math.min(maxFrameSize, remaining);

            // 创建一个新的帧大小的缓冲区
            byte[] currentFrameData = new byte[maxFrameSize];

            // 复制当前帧数据
            System.arraycopy(pcmData, position, currentFrameData, 0, frameSize);
            LogUtil.debug("encodeAndSend", "复制当前帧数据: " + frameSize);

            // 将 byte[] 转换为 short[]
            short[] pcm16BitData = AudioDataUtil.bytesToShortsByteBuffer(currentFrameData);

            // 准备输出数据
            byte[] opusEncodeData = new byte[opusDataSize];

            AudioTool.encode(encoderId, pcm16BitData, encodeSize, opusEncodeData);


            LogUtil.debug("encodeAndSend", "编码成功: " + opusEncodeData.length);

            output.write(opusEncodeData, 0, opusDataSize);

            // 移动到下一个帧的起始位置
            position += frameSize;
        }

        return output.toByteArray();
    }

    /**
     * Cuts encoded data into 160-byte chunks and queues each one on sendExecutor. Each task sends
     * its chunk, sleeps sendDuration so that chunks are spaced apart, and counts totals and
     * failures. For example, 400 bytes becomes chunks of 160, 160 and 80 bytes. The method is
     * synchronized so that two calls cannot reset the counters in the middle of a split.
     */
    private synchronized void sendOpusData(byte[] opusEncodeData) {
        total = 0;
        fail = 0;
        StringBuilder sb = new StringBuilder();

        int sendSize = 160;

        int position = 0; // 当前读取位置

        while (position < opusEncodeData.length) {
            // 计算当前块的大小
            int length = Math.min(sendSize, opusEncodeData.length - position);
            byte[] chunk = new byte[length];
            System.arraycopy(opusEncodeData, position, chunk, 0, length);

            // 移动到下一个块的起始位置
            position += length;

            // If the executor has been shut down and nulled, the remaining chunks are dropped.
            if (sendExecutor == null) return;


            sendExecutor.execute(() -> {
                // 发送当前块的数据
                boolean bool = callTransDevice.sendCallData(chunk);
                long curTime = System.currentTimeMillis();
                LogUtil.debug(TAG, "send time4 " + (curTime - lastTime));
                lastTime = curTime;

                try {
                    Thread.sleep(sendDuration);
                } catch (InterruptedException e) {
                    LogUtil.error(TAG, "sendData error ");
                }

                total = total + 1;
                if (!bool) {
                    fail = fail + 1;
                    sb.append(total).append(" ");
                }
            });


        }
    }

    /**
     * Handles one device packet: byte 0 is a count reported by the device and the rest is encoded
     * audio. Timing and pacing update for every packet, but decoding happens only while our
     * recognizer runs and receiveExecutor exists.
     */
    private void dealNotifyAudioData(byte[] packetData) {
        long curTime = System.currentTimeMillis();
        // The reported delay is the gap since the previous packet arrived.
        notifyDelay(curTime - lastReceiveTime);
        lastReceiveTime = curTime;

        // The count is read unsigned, so it ranges from 0 to 255. In the interval formula below, 0
        // gives 20 + 60/149.4 ≈ 20 ms, 50 gives exactly 20 + 30 = 50 ms, and 100 gives 20 + 59.6,
        // which the int cast truncates to 79 ms; 255 also truncates to 79.
        int packageNum = packetData[0] & 0xff;
        lastPackNum = packageNum;
        if (packageNum > 200)
            LogUtil.debug(TAG, "dealSpeed lastPackNum " + lastPackNum);

        // Send interval grows from 20 ms to 80 ms along a sigmoid of the device's packet count
        sendDuration = (int) (20 + (60 / (1 + Math.exp(-0.1 * (lastPackNum - 50)))));

        // Keeps the payload after the count byte.
        byte[] opusEncodeData = ByteUtil.sliceByteArray(packetData, 1, packetData.length - 1);


        if (!isRTASRRunning()) return;

        if (receiveExecutor == null) {
            return;
        }

        receiveExecutor.execute(() -> {
            // Payloads shorter than 10 bytes are dropped without decoding.
            if (opusEncodeData.length < 10) return;
            // Decodes in 80-byte pieces, the size of each frame the encode side produces.
            int chunkSize = 80;
            int offset = 0;
            while (offset < opusEncodeData.length) {
                // 计算当前块的大小
                int currentChunkSize = Math.min(chunkSize, opusEncodeData.length - offset);

                byte[] opusDecodeDataSrc = new byte[currentChunkSize];

                for (int i = 0; i < currentChunkSize; i++) {
                    opusDecodeDataSrc[i] = opusEncodeData[offset + i];
                }


                // The 640-short output becomes 1280 bytes once converted; it is written to the
                // recording whole and then split into left and right mono.
                short[] pcmShorts = new short[640];
                AudioTool.decode(decoderId, opusDecodeDataSrc, 80, pcmShorts, 320, false);


                byte[] pcmBytes = AudioDataUtil.shortsToBytesByteBuffer(pcmShorts);

                //录音
                writePcmData(pcmBytes, 0, pcmBytes.length);

                //转录
                byte[] leftChannel = AudioDataUtil.extractMonoChannel(pcmBytes, 0);
                byte[] rightChannel = AudioDataUtil.extractMonoChannel(pcmBytes, 1);

                //调回音降低音量
                byte[] reduceVolume = AudioDataUtil.reduceVolume(rightChannel, 0.1f);

                // The right channel, scaled to a tenth of its volume, goes to our recognizer; the
                // left channel goes unchanged to the other party's recognizer.
                callRTASRModelOur.writeRecordData(reduceVolume);
                callRTASRModelOther.writeRecordData(leftChannel);

                offset += currentChunkSize;
            }

        });

    }

    /**
     * Replaces any earlier scheduler, then ticks at once and again one second after each tick
     * ends, adding the milliseconds since startTime. The caller must set startTime just before
     * calling.
     */
    private void startRecordingDurationTask() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newScheduledThreadPool(1);
        scheduledExecutorService.scheduleWithFixedDelay(() -> {
            long curTime = System.currentTimeMillis();
            recordDuration += curTime - startTime;
            startTime = curTime;

            notifyRecordDuration();
        }, 0, 1, TimeUnit.SECONDS);

    }

    private void notifyRecordDuration() {
        if (recordDurationListener != null) {
            recordDurationListener.onResult(recordDuration);
        }
    }

    /**
     * shutdown lets a running tick finish but schedules no more.
     */
    private void stopRecordingDurationTask() {
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown())
            scheduledExecutorService.shutdown();
    }


    /**
     * Temporary recording in the cache dir, opened for each call and appended to by writePcmData.
     */
    private OutputStream tempPcmOutputStream;

    /**
     * FileOutputStream truncates an existing file, so each RUNNING starts a fresh recording. On
     * failure the field is left as it was, and writes are skipped while it is null.
     */
    private void initPcmOutputStream() {
        File tempAudioFile = new File(ContextUtil.getAppContext().getCacheDir(), TEMP_AUDIO_PCM_NAME);

        try {
            tempPcmOutputStream = new FileOutputStream(tempAudioFile);
            LogUtil.debug(TAG, "initPcmOutputStream");
        } catch (IOException e) {
            LogUtil.error(TAG, "initPcmOutputStream error " + e.getMessage());
        }
    }

    /**
     * The field is nulled only after a successful close; writers already check for null.
     */
    private void closePcmOutputStream() {
        if (tempPcmOutputStream == null) return;
        try {
            tempPcmOutputStream.close();
            tempPcmOutputStream = null;
            LogUtil.debug(TAG, "closePcmOutputStream");
        } catch (IOException e) {
            LogUtil.debug(TAG, "closePcmOutputStream error " + e.getMessage());
        }
    }

    /**
     * Queued on executorService to keep writes in order. The stream is read into a local when the
     * task runs, so if a close ran first, the task skips.
     */
    private void writePcmData(byte[] data, int offset, int length) {
        if (executorService == null) return;
        executorService.execute(() -> {
            OutputStream outputStream = tempPcmOutputStream;
            if (outputStream == null) return;
            try {
                outputStream.write(data, offset, length);
            } catch (IOException e) {
                LogUtil.error(TAG, "writePcmData error " + e.getMessage());
            }
        });
    }

    /**
     * Runs on executorService after every queued write, closes the recording and converts it to an
     * MP3 under filesDir named with the current time. The listener is called on that worker thread
     * with the path, or with null when conversion fails. The recording stays closed until the next
     * RUNNING opens it again.
     */
    @Override
    public void getAudioFile(IDataCallback<String> listener) {
        executorService.execute(() -> {
            closePcmOutputStream();
            Context context = ContextUtil.getAppContext();
            String srcFile = context.getCacheDir() + File.separator + TEMP_AUDIO_PCM_NAME;
            String dstFile = context.getFilesDir() + Constant.RECORD_AUDIO_PATH + DateUtil.convertAbsoluteTime(System.currentTimeMillis()) + ".mp3";
            File tempAudioFile = new File(dstFile);

            // Creates missing parent directories; mkdirs returns false when they already exist,
            // and that result is only logged.
            if (!tempAudioFile.exists()) {
                boolean bool = tempAudioFile.getParentFile().mkdirs();
                LogUtil.debug(TAG, "mkdirs result " + bool);
            }

            boolean result = Mp3Util.convertAudioFiles(srcFile, dstFile, 16000, (short) 2);
            if (result) {
                listener.onResult(dstFile);
            } else {
                listener.onResult(null);
            }
        });
    }

    @Override
    public void setDelayListener(IDataCallback<Long> listener) {
        this.delayListener = listener;
    }

    /**
     * False when init found no device.
     */
    @Override
    public boolean isCalling() {
        return callTransDevice != null && callTransDevice.isCalling();
    }

    private void notifyDelay(long delay) {
        if (delayListener != null) delayListener.onResult(delay);
    }

    /**
     * Our side drops all results while recording is disabled; otherwise every result goes to
     * listeners. A result with tranState 2 and a non-empty translation is spoken by ttsModelOur in
     * the voice for the translation language. A result with dataState 2 and empty data stops
     * before TTS.
     */
    private final CallRTASRModel.IDataCallback<RTASRData> rtasrDataCallbackOur = data -> {
        LogUtil.debug(TAG, "Our RTASRData " + data.toString());
        if (!isRecordOur) return;
        notifyRTASRData(data);

        if (data.getDataState() == 2 && TextUtils.isEmpty(data.getData())) return;

        if (data.getTranState() == 2) {
            String text = data.getTransData();
            if (TextUtils.isEmpty(text)) return;

            TTSRequest ttsRequest = new TTSRequest(data.getTag(), text,
                    LanguageConstant.getLanguageSpokesman(data.getTransLang()),
                    SettingsManager.getInstance().getTtsSpeed());

            ttsModelOur.startTTS(ttsRequest);
        }
    };


    /**
     * Other-side results are always published, but speaking is skipped while isPlayTrans is false;
     * the request is built before that check.
     */
    private final CallRTASRModel.IDataCallback<RTASRData> rtasrDataCallbackOther = data -> {
        LogUtil.debug(TAG, "Other RTASRData " + data.toString());
        notifyRTASRData(data);

        if (data.getDataState() == 2 && TextUtils.isEmpty(data.getData())) return;

        if (data.getTranState() == 2) {
            String text = data.getTransData();
            if (TextUtils.isEmpty(text)) return;

            TTSRequest ttsRequest = new TTSRequest(data.getTag(), text,
                    LanguageConstant.getLanguageSpokesman(data.getTransLang()),
                    SettingsManager.getInstance().getTtsSpeed());

            if (!isPlayTrans) return;

            ttsModelOther.startTTS(ttsRequest);
        }
    };

    /**
     * Last count byte received; volatile because the device callback thread writes it.
     */
    private volatile int lastPackNum;
    /**
     * Incoming device audio goes straight to dealNotifyAudioData on whatever thread the device
     * uses for the call.
     */
    private final ICallTransDevice.IDataCallback<byte[]> callDataListener = this::dealNotifyAudioData;

    private final ICallTransDevice.IDataCallback<StateInfo> stateListener = new ICallTransDevice.IDataCallback<StateInfo>() {

        // RUNNING builds the per-call pipeline and STOPPED tears it down; every state, these two
        // included, is then forwarded through notifyStateInfo.
        @Override
        public void onResult(StateInfo stateInfo) {
            LogUtil.debug(TAG, "stateInfo " + stateInfo.toString());
            switch (stateInfo.getState()) {
                case RUNNING:

                    // The buffers are emptied before the threads start, so leftover audio from an
                    // earlier call is not sent.
                    ttsAudioDataBufferOpus.clear();
                    ttsAudioDataBufferLeft.clear();
                    ttsAudioDataBufferRight.clear();

                    initPcmOutputStream();
                    // Executors must exist before the send thread starts, because it submits to
                    // sendExecutor, and before packets arrive, because dealNotifyAudioData needs
                    // receiveExecutor.
                    initExecutor();
                    initEncodeThread();
                    initAudioDataSendThread();

                    startTime = System.currentTimeMillis();
                    startRecordingDurationTask();
                    // The languages are swapped for the other side, so each recognizer listens in
                    // its speaker's language and translates into the opposite one.
                    callRTASRModelOur.startRTASR(Role.A.name(), ourLanguage, otherLanguage, true);
                    callRTASRModelOther.startRTASR(Role.B.name(), otherLanguage, ourLanguage, true);

                    // Played last, once our TTS and the threads that carry its audio are running.
                    playVoiceTip();

                    break;
                case STOPPED:
                    ttsAudioDataBufferOpus.clear();
                    ttsAudioDataBufferLeft.clear();
                    ttsAudioDataBufferRight.clear();
                    closePcmOutputStream();
                    closeEncodeThread();
                    closeAudioDataSendThread();
                    // Same duration bookkeeping as stopCallTrans.
                    if (recordDuration != 0) {
                        lastRecordDuration = recordDuration;
                    }
                    recordDuration = 0;
                    stopRecordingDurationTask();
                    notifyRecordDuration();
                    ttsModelOur.stopTTS();
                    ttsModelOther.stopTTS();
                    shutdownExecutor();
                    callRTASRModelOur.stopRTASR();
                    callRTASRModelOther.stopRTASR();

                    break;
                default:
                    break;
            }
            notifyStateInfo(stateInfo);
        }
    };


    /**
     * Maps a language code to a fixed notice text, falling back to the English text for unknown
     * codes. The code must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    private String getCallTransVoiceTipStr(String language) {
        return switch (language) {
            case "cn" ->
                    "您好，本次通话使用通话翻译应用进行，您听到的声音为语音合成的声音。";
            case "cn_cantonese" ->
                    "您好，本次通话使用通话翻译应用进行，您听到嘅声音系语音合成嘅声音。";
            case "es" ->
                    "Hola, esta llamada se realizó utilizando una aplicación de traducción de llamadas, y la voz que escuchó fue sintetizada.";
            case "fr" ->
                    "Bonjour, cet appel a été réalisé en utilisant une application de traduction d'appels, et la voix que vous avez entendue était synthétisée.";
            case "it" ->
                    "Ciao, questa chiamata è stata condotta utilizzando un'applicazione di traduzione delle chiamate e la voce che hai sentito era sintetizzata.";
            case "de" ->
                    "Hallo, dieser Anruf wurde mit einer Gesprächsübersetzungsanwendung durchgeführt, und die Stimme, die Sie gehört haben, war synthetisiert.";
            case "pt" ->
                    "Olá, esta chamada foi realizada usando um aplicativo de tradução de chamadas e a voz que você ouviu foi sintetizada.";
            case "ru" ->
                    "Здравствуйте, этот звонок был проведен с использованием приложения для перевода звонков, и услышанный вами голос был синтезирован.";
            case "ar" ->
                    "مرحبًا، تم إجراء هذه المكالمة باستخدام تطبيق ترجمة المكالمات، والصوت الذي سمعته كان صوتًا مُركَّبًا.";
            case "uk" ->
                    "Доброго дня, цей дзвінок було проведено за допомогою додатка для перекладу дзвінків, і голос, який ви чули, було синтезовано.";
            case "nl" ->
                    "Hallo, dit gesprek werd gevoerd met een callvertaal-applicatie en de stem die u hoorde was gesynthetiseerd.";
            case "pl" ->
                    "Dzień dobry, ta rozmowa została przeprowadzona przy użyciu aplikacji do tłumaczenia rozmów, a głos, który usłyszałeś, był zsyntetyzowany.";
            case "sv" ->
                    "Hej, detta samtal genomfördes med en samtalsöversättningsapplikation och rösten du hörde var syntetiserad.";
            case "tr" ->
                    "Merhaba, bu çağrı bir çağrı çeviri uygulaması kullanılarak gerçekleştirildi ve duyduğunuz ses sentezlendi.";
            case "bg" ->
                    "Здравейте, това обаждане беше проведено с приложение за превод на обаждания и гласът, който чухте, беше синтезиран.";
            case "bn" ->
                    "হ্যালো, এই কলটি একটি কল অনুবাদ অ্যাপ্লিকেশন ব্যবহার করে পরিচালিত হয়েছে, এবং আপনি যে ভয়েস শুনেছেন তা সিন্থেসাইজড ছিল।";
            case "ta" ->
                    "வணக்கம், இந்த அழைப்பு ஒரு அழைப்பு மொழிபெயர்ப்பு பயன்பாட்டைப் பயன்படுத்தி நடத்தப்பட்டது, நீங்கள் கேட்ட குரல் தொகுக்கப்பட்டது.";
            case "th" ->
                    "สวัสดีครับ การสนทนานี้ดำเนินการโดยใช้แอปแปลภาษาในการโทร และเสียงที่คุณได้ยินเป็นเสียงสังเคราะห์";
            case "vi" ->
                    "Xin chào, cuộc gọi này được thực hiện bằng ứng dụng dịch cuộc gọi và giọng nói bạn nghe thấy là giọng nói tổng hợp.";
            case "id" ->
                    "Halo, panggilan ini dilakukan menggunakan aplikasi terjemahan panggilan, dan suara yang Anda dengar adalah suara sintesis.";
            case "ur" ->
                    "ہیلو، یہ کال ایک کال ٹرانسلیشن ایپلیکیشن کا استعمال کرتے ہوئے کی گئی تھی، اور آپ نے جو آواز سنی تھی وہ سنتھیسائزڈ تھی۔";
            case "ms" ->
                    "Halo, panggilan ini dijalankan menggunakan aplikasi terjemahan panggilan, dan suara yang anda dengar adalah suara terhasil.";
            case "hi" ->
                    "नमस्ते, यह कॉल एक कॉल अनुवाद एप्लिकेशन का उपयोग करके आयोजित की गई थी, और आपने जो आवाज सुनी वह संश्लेषित थी।";
            case "cs" ->
                    "Dobrý den, tento hovor byl proveden pomocí aplikace pro překlad hovorů a hlas, který jste slyšeli, byl syntetizován.";
            case "ro" ->
                    "Bună ziua, acest apel a fost efectuat folosind o aplicație de traducere a apelurilor, iar vocea pe care ați auzit-o a fost sintetizată.";
            case "el" ->
                    "Γεια σας, αυτή η κλήση πραγματοποιήθηκε χρησιμοποιώντας μια εφαρμογή μετάφρασης κλήσεων και η φωνή που ακούσατε ήταν συντεθειμένη.";
            case "fa" ->
                    "سلام، این تماس با استفاده از یک برنامه ترجمه تماس انجام شد و صدایی که شنیدید合成 شده بود.";
            case "sw" ->
                    "Halo, simu hii ilifanyika kwa kutumia programu ya kutafsiri simu, na sauti uliyoisikia ilitengenezwa.";
            case "ja" ->
                    "こんにちは、この通話は通話翻訳アプリを使用して行われており、お聞きいただいた音声は合成音声です。";
            case "ko" ->
                    "안녕하세요, 이 통화는 통화 번역 애플리케이션을 사용하여 진행되었으며, 들으신 음성은 합성된 음성입니다.";
            default ->
                    "Hello, this call was conducted using a call translation application, and the voice you heard was synthesized.";
        };
    }
}
