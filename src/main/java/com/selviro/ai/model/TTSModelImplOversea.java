package com.selviro.ai.model;

/**
 * 海外TTS
 */
public class TTSModelImplOversea extends TTSModelImpl {

}
