// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.tts.OnlineTTS: a TTS with a named voice (vcn);
// an empty voice name fails in aRun with ERR_PARAM.
package com.iflytek.sparkchain.core.tts;

import com.iflytek.sparkchain.core.common.StandIn;

public class OnlineTTS extends TTS {
    private final String vcn;

    public OnlineTTS(String vcn) {
        this.vcn = vcn;
    }

    @Override
    public int aRun(String text, Object usrTag) {
        return StandIn.empty(vcn) ? StandIn.ERR_PARAM : super.aRun(text, usrTag);
    }
}
