/*
 * Walks raw BLE advertising bytes as a sequence of length-type-data records. It collects service
 * UUIDs from the 16-, 32- and 128-bit UUID list types and the local name from the name types. All
 * parsing happens once, in the static factory, which returns the result object or null.
 */
package com.quavidex.desheng.devadd.utils;

import android.os.ParcelUuid;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Parses the service UUIDs out of raw BLE advertising data (AD structures: length, type, data).
 */
public class ScanRecordUtil {

    private static final UUID BASE_UUID = UUID.fromString("00000000-0000-1000-8000-00805F9B34FB");

    private final List<ParcelUuid> serviceUuids;
    private final String deviceName;

    private ScanRecordUtil(List<ParcelUuid> serviceUuids, String deviceName) {
        this.serviceUuids = serviceUuids;
        this.deviceName = deviceName;
    }

    /** Service UUIDs of types 0x02-0x07, or null when the advert lists none. */
    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    /** Null for null or malformed data. */
    public static ScanRecordUtil parseFromBytes(byte[] scanRecord) {
        if (scanRecord == null) return null;
        List<ParcelUuid> uuids = new ArrayList<>();
        String name = null;
        int pos = 0;
        try {
            while (pos < scanRecord.length) {
                // The length byte covers the type byte plus the data, hence dataLength = length -
                // 1. A zero length marks the padding after the last record and ends the walk.
                int length = scanRecord[pos++] & 0xFF;
                if (length == 0) break;
                int dataLength = length - 1;
                int type = scanRecord[pos++] & 0xFF;
                switch (type) {
                    case 0x02:
                    case 0x03:
                        parseUuids(scanRecord, pos, dataLength, 2, uuids);
                        break;
                    case 0x04:
                    case 0x05:
                        parseUuids(scanRecord, pos, dataLength, 4, uuids);
                        break;
                    case 0x06:
                    case 0x07:
                        parseUuids(scanRecord, pos, dataLength, 16, uuids);
                        break;
                    case 0x08:
                    case 0x09:
                        // Decoded with the platform default charset. A record that runs past the
                        // array throws here or in parseUuids, and the catch below turns that into
                        // a null result.
                        name = new String(scanRecord, pos, dataLength);
                        break;
                    default:
                        break;
                }
                pos += dataLength;
            }
        } catch (RuntimeException e) {
            return null;
        }
        return new ScanRecordUtil(uuids.isEmpty() ? null : uuids, name);
    }

    private static void parseUuids(byte[] data, int pos, int length, int size, List<ParcelUuid> out) {
        // Only whole UUIDs are read: 5 data bytes at size 2 yield two UUIDs and ignore the last
        // byte.
        for (int i = pos; i + size <= pos + length; i += size) {
            if (size == 16) {
                long lsb = 0, msb = 0;
                // UUIDs arrive little-endian: bytes 0-7 form the low half with byte 7 most
                // significant, and bytes 8-15 form the high half.
                for (int k = 7; k >= 0; k--) lsb = (lsb << 8) | (data[i + k] & 0xFF);
                for (int k = 15; k >= 8; k--) msb = (msb << 8) | (data[i + k] & 0xFF);
                out.add(new ParcelUuid(new UUID(msb, lsb)));
            } else {
                long value = 0;
                for (int k = size - 1; k >= 0; k--) value = (value << 8) | (data[i + k] & 0xFF);
                // Short UUIDs are placed into bits 32-63 of the base UUID: bytes 0D 18 give value
                // 0x180D and UUID 0000180D-0000-1000-8000-00805F9B34FB.
                long msb = BASE_UUID.getMostSignificantBits() + (value << 32);
                out.add(new ParcelUuid(new UUID(msb, BASE_UUID.getLeastSignificantBits())));
            }
        }
    }

    @Override
    public String toString() {
        return "ScanRecordUtil{serviceUuids=" + serviceUuids + ", deviceName=" + deviceName + "}";
    }
}
