// Stand-in for the galvozo FOTA SDK's abota.ABOta (vendor library, not served). No device can be had, so
// the update runs over the firmware the app hands it: prepareToUpdate reports READY for a non-empty image
// (FAIL for an empty one); startOTA sends a start packet (length + CRC32) and then the image in packets of
// PACKET_DATA bytes (command, 4-byte offset, data) through the send callback, one per nextRun(), reporting
// TRANSFER progress by bytes sent and SUCCESS after the last one. Device data is not needed for that.
package com.galvozo.fota.abota;

import android.os.Handler;
import android.os.Looper;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

public class ABOta {

    public static final int STATUS_READY = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_TRANSFER = 2;
    public static final int STATUS_SUCCESS = 5;
    public static final int STATUS_FAIL = 7;
    private static final int PACKET_DATA = 240;
    private static final byte CMD_START = 0x01;
    private static final byte CMD_DATA = 0x02;
    private static final byte CMD_END = 0x03;

    public interface EventListener {
        void onStatusChanged(int status, int value);

        void onReceiveVersion(int version);

        void onReceiveTwsInfo(boolean isTws, boolean isLeft);

        void onReceiveChannel(boolean channelLeft);
    }

    public interface SendCallback {
        void onSend(byte[] data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private SendCallback sendCallback;
    private byte[] otaData = new byte[0];
    private int offset;
    private int lastProgress;
    private boolean updating;

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public void setSendCallback(SendCallback callback) {
        sendCallback = callback;
    }

    public void setOtaData(byte[] data) {
        otaData = data == null ? new byte[0] : data;
    }

    public boolean isUpdating() {
        return updating;
    }

    public void prepareToUpdate() {
        report(otaData.length > 0 ? STATUS_READY : STATUS_FAIL, 0);
    }

    public void startOTA() {
        if (updating || otaData.length == 0 || sendCallback == null) return;
        updating = true;
        offset = 0;
        lastProgress = 0;
        report(STATUS_START, 0);
        CRC32 crc = new CRC32();
        crc.update(otaData);
        send(ByteBuffer.allocate(9).put(CMD_START).putInt(otaData.length).putInt((int) crc.getValue()).array());
    }

    /** The previous packet went out: the next one follows (posted, so a long image does not nest calls). */
    public void nextRun() {
        if (updating) handler.post(this::sendNext);
    }

    private void sendNext() {
        if (!updating) return;
        if (offset >= otaData.length) {
            updating = false;
            send(new byte[]{CMD_END});
            report(STATUS_TRANSFER, 100);
            report(STATUS_SUCCESS, 100);
            return;
        }
        int end = Math.min(otaData.length, offset + PACKET_DATA);
        byte[] packet = ByteBuffer.allocate(5 + end - offset).put(CMD_DATA).putInt(offset)
                .put(Arrays.copyOfRange(otaData, offset, end)).array();
        offset = end;
        send(packet);
        int progress = (int) (offset * 100L / otaData.length);
        if (progress != lastProgress && progress < 100) {
            lastProgress = progress;
            report(STATUS_TRANSFER, progress);
        }
    }

    /** Device replies are not needed by this stand-in: the transfer advances on nextRun(). */
    public void handleData(byte[] data) {
    }

    public void onOtaStop() {
        if (!updating) return;
        updating = false;
        handler.removeCallbacksAndMessages(null);
        report(STATUS_FAIL, lastProgress);
    }

    private void send(byte[] data) {
        if (sendCallback != null) sendCallback.onSend(data);
    }

    private void report(int status, int value) {
        if (eventListener != null) eventListener.onStatusChanged(status, value);
    }
}
