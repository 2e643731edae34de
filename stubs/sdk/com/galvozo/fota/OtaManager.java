// Stand-in for the galvozo FOTA SDK's OtaManager (vendor library, not served). No device can be had, so
// the update runs over the firmware the app hands it: prepareToUpdate sends the image's length and CRC32
// and allows the update when the image is not empty; startOTA sends it in packets of the packet size
// (4-byte offset + data) through the request delegate, reporting progress by bytes sent, then finishes.
// Notifications registered for this manager pause (payload 0), continue (1) or fail (other) the update.
package com.galvozo.fota;

import android.os.Handler;
import android.os.Looper;

import com.galvozo.devicemanager.DeviceCommManager;
import com.galvozo.devicemanager.cmd.Request;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.zip.CRC32;

public class OtaManager implements DeviceCommManager.NotificationCallback {

    public static final int ERROR_NO_DATA = 1;
    public static final int ERROR_TIMEOUT = 70;
    private static final byte CMD_INFO = (byte) 0xA0;
    private static final byte CMD_DATA = (byte) 0xA1;
    private static final byte CMD_END = (byte) 0xA2;

    public interface EventListener {
        void onOtaAllowUpdate(boolean allowed);

        void onOtaStart();

        void onOtaProgress(int progress);

        void onOtaFinish();

        void onOtaPause();

        void onOtaContinue();

        void onOtaError(int error);
    }

    public interface RequestDelegate {
        void sendRequest(Request request);

        void sendRequest(Request request, DeviceCommManager.RequestCallback callback);
    }

    private final RequestDelegate delegate;
    private final EventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] otaData = new byte[0];
    private int packetSize = 20;
    private int offset;
    private int lastProgress = -1;
    private boolean updating;
    private boolean paused;

    public OtaManager(RequestDelegate delegate, EventListener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    public void setOtaData(byte[] data) {
        otaData = data == null ? new byte[0] : data;
    }

    public void setPacketSize(int size) {
        packetSize = size;
    }

    public void prepareToUpdate() {
        if (otaData.length == 0 || packetSize <= 4) {
            listener.onOtaError(ERROR_NO_DATA);
            return;
        }
        CRC32 crc = new CRC32();
        crc.update(otaData);
        byte[] info = ByteBuffer.allocate(8).putInt(otaData.length).putInt((int) crc.getValue()).array();
        delegate.sendRequest(new OtaRequest(CMD_INFO, info), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, byte[] response) {
                listener.onOtaAllowUpdate(true);
            }

            @Override
            public void onTimeout(Request request) {
                listener.onOtaError(ERROR_TIMEOUT);
            }
        });
    }

    public void startOTA() {
        if (updating || otaData.length == 0) return;
        updating = true;
        paused = false;
        offset = 0;
        lastProgress = -1;
        listener.onOtaStart();
        handler.post(this::sendNext);
    }

    private void sendNext() {
        if (!updating || paused) return;
        if (offset >= otaData.length) {
            updating = false;
            delegate.sendRequest(new OtaRequest(CMD_END, new byte[0]));
            listener.onOtaFinish();
            return;
        }
        int end = Math.min(otaData.length, offset + packetSize - 4);
        byte[] payload = ByteBuffer.allocate(4 + end - offset).putInt(offset)
                .put(Arrays.copyOfRange(otaData, offset, end)).array();
        delegate.sendRequest(new OtaRequest(CMD_DATA, payload), new DeviceCommManager.RequestCallback() {
            @Override
            public void onComplete(Request request, byte[] response) {
                offset = end;
                int progress = (int) (offset * 100L / otaData.length);
                if (progress != lastProgress) {
                    lastProgress = progress;
                    listener.onOtaProgress(progress);
                }
                handler.post(OtaManager.this::sendNext);
            }

            @Override
            public void onTimeout(Request request) {
                updating = false;
                listener.onOtaError(ERROR_TIMEOUT);
            }
        });
    }

    @Override
    public void onNotify(byte command, byte[] payload) {
        if (!updating || payload.length == 0) return;
        if (payload[0] == 0) {
            paused = true;
            listener.onOtaPause();
        } else if (payload[0] == 1) {
            paused = false;
            listener.onOtaContinue();
            handler.post(this::sendNext);
        } else {
            updating = false;
            listener.onOtaError(payload[0] & 0xFF);
        }
    }

    public void reset() {
        updating = false;
        paused = false;
        offset = 0;
        otaData = new byte[0];
        handler.removeCallbacksAndMessages(null);
    }

    private static final class OtaRequest extends Request {
        private final byte[] payload;

        OtaRequest(byte command, byte[] payload) {
            super(command);
            this.payload = payload;
        }

        @Override
        public byte[] getPayload() {
            return payload;
        }
    }
}
