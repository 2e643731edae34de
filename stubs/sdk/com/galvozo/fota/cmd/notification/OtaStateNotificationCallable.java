// Stand-in for the galvozo FOTA SDK's OtaStateNotificationCallable (vendor library, not served):
// names the OTA state notification when it is registered; only its class literal is used.
package com.galvozo.fota.cmd.notification;

public class OtaStateNotificationCallable {
}
