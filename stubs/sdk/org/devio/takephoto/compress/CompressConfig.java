// Stand-in for TakePhoto's compression settings (org.devio.takephoto.compress.CompressConfig).
package org.devio.takephoto.compress;

/**
 * Only maxSize can be read back; TakePhoto's class also exposes maxPixel and reserveRaw.
 */
public class CompressConfig {
    private int maxSize;
    private int maxPixel;
    private boolean reserveRaw;

    public int getMaxSize() {
        return maxSize;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            config.reserveRaw = reserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
