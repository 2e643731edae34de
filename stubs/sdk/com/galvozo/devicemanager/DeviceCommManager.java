// Stand-in for the galvozo device-manager SDK's DeviceCommManager (vendor library, not served):
// the request/notification link to a device, with the callbacks it answers through.
package com.galvozo.devicemanager;

import com.galvozo.devicemanager.cmd.Request;

public interface DeviceCommManager {

    interface RequestCallback {
        /** The request went out whole; response is the device's reply payload, or null when none came with it. */
        void onComplete(Request request, byte[] response);

        void onTimeout(Request request);
    }

    interface NotificationCallback {
        void onNotify(byte command, byte[] payload);
    }

    interface CommDelegate {
        void sendData(byte[] data);
    }

    void sendRequest(Request request);

    void sendRequest(Request request, RequestCallback callback);

    void handleData(byte[] data);
}
