package com.quavidex.desheng.main.utils;

public class BlockUtils {

    /**
     * CRC-16/MODBUS (init 0xFFFF, reflected polynomial 0xA001) of a block whose last two bytes
     * are the CRC slot, so they are left out. Protocol appends the result low byte first.
     */
    public static int crc16Check(byte[] block) {
        int crc = 0xFFFF;
        // Stops two bytes short of the end; a block of two bytes or fewer gives 0xFFFF.
        for (int i = 0; i < block.length - 2; i++) {
            crc ^= block[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                // One right shift per bit, XOR with the reflected polynomial when the dropped bit
                // is 1.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}
