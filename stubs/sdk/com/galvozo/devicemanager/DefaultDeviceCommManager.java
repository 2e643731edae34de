// Stand-in for the galvozo device-manager SDK's DefaultDeviceCommManager (vendor library, not served).
// Frames a request as [command, payload length, payload...], hands it to the delegate in packets of at
// most maxPacketSize bytes and completes the request's callback once it is sent; frames that come back
// through handleData go to the notification callback registered for their command byte. No device answers
// requests here, so a response callable is only accepted.
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.Request;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DefaultDeviceCommManager implements DeviceCommManager {

    private static final int HEADER_SIZE = 2;

    private int maxPacketSize = 20;
    private CommDelegate commDelegate;
    private final Map<Byte, NotificationCallback> notificationCallbacks = new HashMap<>();

    public void setMaxPacketSize(int size) {
        maxPacketSize = size;
    }

    public int getMaxPayloadSize() {
        return maxPacketSize - HEADER_SIZE;
    }

    public void setCommDelegate(CommDelegate delegate) {
        commDelegate = delegate;
    }

    public void registerNotificationCallback(byte command, Class<?> callableClass, NotificationCallback callback) {
        notificationCallbacks.put(command, callback);
    }

    public void registerResponseCallable(byte command, Class<?> callableClass) {
        // requests complete once sent (see sendRequest), so no response is parsed
    }

    @Override
    public void sendRequest(Request request) {
        sendRequest(request, null);
    }

    @Override
    public void sendRequest(Request request, RequestCallback callback) {
        byte[] payload = request.getPayload();
        if (commDelegate == null || payload == null || payload.length > 0xFF) {
            if (callback != null) callback.onTimeout(request);
            return;
        }
        byte[] frame = new byte[HEADER_SIZE + payload.length];
        frame[0] = request.getCommand();
        frame[1] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, HEADER_SIZE, payload.length);
        for (int from = 0; from < frame.length; from += maxPacketSize) {
            commDelegate.sendData(Arrays.copyOfRange(frame, from, Math.min(frame.length, from + maxPacketSize)));
        }
        if (callback != null) callback.onComplete(request, null);
    }

    @Override
    public void handleData(byte[] data) {
        int pos = 0;
        while (data != null && pos + HEADER_SIZE <= data.length) {
            byte command = data[pos];
            int length = Math.min(data[pos + 1] & 0xFF, data.length - pos - HEADER_SIZE);
            byte[] payload = Arrays.copyOfRange(data, pos + HEADER_SIZE, pos + HEADER_SIZE + length);
            NotificationCallback callback = notificationCallbacks.get(command);
            if (callback != null) callback.onNotify(command, payload);
            pos += HEADER_SIZE + length;
        }
    }
}
