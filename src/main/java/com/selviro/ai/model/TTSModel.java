/*
 * Contract for text-to-speech: queue requests, stop and clean up, and tell registered listeners
 * about start, audio chunks and end for each tag.
 */
package com.selviro.ai.model;

import com.selviro.ai.data.TTSRequest;

public interface TTSModel {
    void onClean();

    void startTTS(TTSRequest request);

    void stopTTS();

    void addListener(TTSCallbackListener listener);

    void removeListener(TTSCallbackListener listener);

    interface TTSCallbackListener {

        void onPlayStart(String tag);

        void onPlay(String tag, byte[] audioSegment);

        void onPlayEnd(String tag);

    }

}
