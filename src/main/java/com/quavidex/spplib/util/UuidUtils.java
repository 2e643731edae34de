/*
 * Works out which SPP channel type a Bluetooth device offers by matching its advertised service
 * UUIDs against fixed UUID sets. The device overload turns each ParcelUuid into a string and hands
 * the array to the string overload. That overload normalises every entry, sets one flag per
 * matched type, then picks a single type by fixed priority. A null device gives SPP_NONE; a null
 * UUID array gives SPP_UNKNOWN.
 */
package com.quavidex.spplib.util;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

public class UuidUtils {

    /**
     * Return codes of gainUUID; SPP_NONE is only returned for a null device, SPP_UNKNOWN for a
     * null array or no match.
     */
    public static final int SPP_NONE = 0x00;
    public static final int SPP_AMA = 0x01;
    public static final int SPP_DMA = 0x02;
    public static final int SPP_STANDARD = 0x03;
    public static final int SPP_JIELI = 0x04;
    public static final int SPP_UNKNOWN = 0x05;

    public static final String SPP_AMA_STR = "931C7E8A-540F-4686-B798-E8DF0A2AD9F7";
    public static final String SPP_DMA_STR = "51dba109-5ba9-4981-96b7-6afe132093de";
    public static final String SPP_STANDARD_STR = "00001101-0000-1000-8000-00805F9B34FB";
    public static final String SPP_JIELI_STR = "fc580009-5BA9-4981-96B7-6AFE132093DE";

    /**
     * 获取蓝牙设备 SPP 通道 UUID
     *
     * @param device 蓝牙设备
     */
    public static int gainUUID(BluetoothDevice device) {
        if (device == null) {
            return SPP_NONE;
        }
        // getUuids() can return null when the device has no cached service records, which the
        // string overload maps to SPP_UNKNOWN.
        ParcelUuid[] uuids = device.getUuids();
        String[] uuidStrings = null;
        if (uuids != null) {
            uuidStrings = new String[uuids.length];
            for (int i = 0; i < uuids.length; i++) {
                uuidStrings[i] = uuids[i].getUuid().toString();
            }
        }
        return gainUUID(uuidStrings);
    }

    /**
     * 匹配 UUID 返回是哪种通道类型
     *
     * @param uuidStringArray UUID字符串数组 {@link BluetoothDevice#getUuids()} 每个 parcelUuid{@link ParcelUuid#getUuid()}#toString()
     */
    public static int gainUUID(String[] uuidStringArray) {
        if (uuidStringArray == null) {
            return SPP_UNKNOWN;
        }
        boolean is1c7e8a = false,
                is51dba9 = false,
                is11010000 = false,
                is58fc0000 = false;

        // Each element must be non-null, since replace() is called on it directly.
        for (String uuidString : uuidStringArray) {

            // Dropping hyphens and lowercasing makes "00001101-0000-1000-8000-00805F9B34FB" and
            // "000011010000100080000080 5f9b34fb"-style spellings without hyphens compare equal,
            // whatever their case or hyphen layout.
            String uuid = uuidString.replace("-", "").toLowerCase();

            String str_1c7e8a = SPP_AMA_STR.replace("-", "").toLowerCase();
            String str_1c7e8a_2 = "f7d92a0a-dfe8-98b7-8646-0f548a7e1c93".replace("-", "").toLowerCase();

            String str_51dba9 = "51dba109-5ba9-4981-96b7-6afe132093de".replace("-", "").toLowerCase();
            String str_51dba9_2 = "de932013-fe6a-b796-8149-a95b09a1db51".replace("-", "").toLowerCase();

            String str_11010000 = SPP_STANDARD_STR.replace("-", "").toLowerCase();
            String str_11010000_2 = "FB349B5F8000-0080-0010-0000-01110000".replace("-", "").toLowerCase();

            String str_58fc0000_2 = "DE932013-FE6A-B796-8149-A95B090058fc".replace("-", "").toLowerCase();
            String str_58fc0000 = "fc5800095BA9-4981-96B7-6AFE-132093DE".replace("-", "").toLowerCase();
            // The else-if chain lets one entry set at most one flag, but different entries in the
            // array can set several.
            if (uuid.equalsIgnoreCase(str_1c7e8a) || uuid.equalsIgnoreCase(str_1c7e8a_2))
                is1c7e8a = true;
            else if (uuid.equalsIgnoreCase(str_51dba9) || uuid.equalsIgnoreCase(str_51dba9_2))
                is51dba9 = true;
            else if (uuid.equalsIgnoreCase(str_11010000) || uuid.equalsIgnoreCase(str_11010000_2))
                is11010000 = true;
            else if (uuid.equalsIgnoreCase(str_58fc0000_2) || uuid.equalsIgnoreCase(str_58fc0000))
                is58fc0000 = true;
        }
        // Priority is JIELI, then DMA, then AMA, then STANDARD. A device listing both the standard
        // UUID and the SPP_DMA_STR UUID returns SPP_DMA. An empty array sets no flag and returns
        // SPP_UNKNOWN.
        int rc = SPP_UNKNOWN;
        if (is58fc0000)
            rc = SPP_JIELI;
        else if (is51dba9)
            rc = SPP_DMA;
        else if (is1c7e8a)
            rc = SPP_AMA;
        else if (is11010000)
            rc = SPP_STANDARD;

        return rc;
    }
}
