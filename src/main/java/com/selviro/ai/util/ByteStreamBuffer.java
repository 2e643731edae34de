/*
 * Passes the given default size and a null second argument to LockByteStreamBuffer.
 */
package com.selviro.ai.util;

/**
 * 自带锁的字节流缓冲区
 */
public class ByteStreamBuffer extends LockByteStreamBuffer {

    public ByteStreamBuffer(int defaultSize) {
        super(defaultSize, null);
    }
}
