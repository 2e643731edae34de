// Stand-in for the galvozo FOTA SDK's OtaInfoResponseCallable (vendor library, not served):
// names the OTA info response when it is registered; only its class literal is used.
package com.galvozo.fota.cmd.response;

public class OtaInfoResponseCallable {
}
