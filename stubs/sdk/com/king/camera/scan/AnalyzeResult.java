// Stand-in for camera-scan's analysis result (com.king.camera.scan.AnalyzeResult).
package com.king.camera.scan;

public class AnalyzeResult<T> {
    private final T result;

    public AnalyzeResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }
}
