/*
 * Fixed-size circular byte queue guarded by one monitor that callers may supply and share. put
 * appends a whole chunk or nothing, and get removes a whole chunk or nothing. Both wrap their
 * pointers modulo the array size, so readPtr, writePtr and length describe the same stored bytes.
 */
package com.selviro.ai.util;

/**
 * 支持外部加锁的字节流缓冲区
 */
public class LockByteStreamBuffer {

    private final byte[] buffer;
    private int readPtr = 0;   // 读指针
    private int writePtr = 0;  // 写指针
    private int length = 0;    // 当前缓存数据长度

    // 外部传入或内部创建的锁
    private final Object lock;

    public LockByteStreamBuffer(int defaultSize, Object lock) {
        this.buffer = new byte[defaultSize];
        // A null lock gets a private monitor; a shared one lets external code synchronize or wait
        // on the same object through getLock.
        this.lock = lock != null ? lock : new Object();
    }

    /**
     * 写入数据
     *
     * @param data 待写入的数据
     * @param len  数据长度
     * @return true 表示写入成功，false 失败（空间不足）
     */
    public boolean put(byte[] data, int len) {

        synchronized (lock) {

            if (len > buffer.length) {
                return false; // 写入数据超过缓存容量
            }
            // All-or-nothing: with capacity 8 and 6 bytes stored, putting 3 fails and nothing is
            // written.
            if (length + len > buffer.length) {
                return false; // 空间不足
            }
            for (int i = 0; i < len; i++) {
                buffer[writePtr] = data[i];
                writePtr = (writePtr + 1) % buffer.length;
            }
            length += len;
            // Wakes threads waiting on this monitor, for example external code that waits on
            // getLock() until enough data arrives.
            lock.notifyAll();// 通知阻塞读
            return true;
        }

    }

    /**
     * 读取数据而且数据被删除， 若数据不足，返回false
     *
     * @param dest 接收数据的缓冲区
     * @param len  需要读取的长度
     * @return true 表示读取成功，false 表示数据不足
     */
    public boolean get(byte[] dest, int len) {

        synchronized (lock) {

            // A short buffer returns false with no bytes removed, so the caller can retry later
            // with the same len.
            if (length < len) {
                return false; // 数据不足
            }
            for (int i = 0; i < len; i++) {
                dest[i] = buffer[readPtr];
                readPtr = (readPtr + 1) % buffer.length;
            }
            length -= len;
            return true;
        }
    }

    public int length() {
        synchronized (lock) {
            return length;
        }
    }

    public Object getLock() {
        return lock;
    }

    /**
     * 清空缓冲区 (如停止识别时调用)
     */
    public void clear() {

        synchronized (lock) {
            readPtr = 0;
            writePtr = 0;
            length = 0;
        }

    }
}
