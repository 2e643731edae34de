/*
 * Holds battery levels and charging flags for the L, R and C units and passes them between Android
 * components as a Parcelable.
 */
package com.quavidex.desheng.dev.bean

import android.os.Parcel
import android.os.Parcelable

data class BatteryInfo(
    var batteryL: Int = 0,
    var batteryR: Int = 0,
    var batteryC: Int = 0,
    var chargeL: Boolean = false,
    var chargeR: Boolean = false,
    var chargeC: Boolean = false
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, three ints and then three
     * bytes. Any nonzero byte becomes true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte(),
        parcel.readByte() != 0.toByte()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(batteryL)
        parcel.writeInt(batteryR)
        parcel.writeInt(batteryC)
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        parcel.writeByte(if (chargeL) 1 else 0)
        parcel.writeByte(if (chargeR) 1 else 0)
        parcel.writeByte(if (chargeC) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework calls this CREATOR to rebuild instances from a Parcel and to make empty arrays
     * when unparcelling.
     */
    companion object CREATOR : Parcelable.Creator<BatteryInfo> {
        override fun createFromParcel(parcel: Parcel): BatteryInfo {
            return BatteryInfo(parcel)
        }

        override fun newArray(size: Int): Array<BatteryInfo?> {
            return arrayOfNulls(size)
        }
    }
}
