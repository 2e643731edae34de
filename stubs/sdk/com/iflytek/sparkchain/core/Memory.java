// Stand-in for iFlytek SparkChain's com.iflytek.sparkchain.core.Memory: how many past turns an LLM keeps.
package com.iflytek.sparkchain.core;

public class Memory {
    final int window;

    private Memory(int window) {
        this.window = window;
    }

    public static Memory windowMemory(int window) {
        return new Memory(window);
    }
}
