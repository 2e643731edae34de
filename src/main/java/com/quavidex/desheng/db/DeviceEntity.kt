/*
 * A device record that is stored as a Room row and is also Parcelable, so it can travel in an
 * Intent or Bundle. Every constructor property maps to a column. The two @Ignore flags are neither
 * stored nor parcelled, so they go back to false after a database reload or a parcel round trip.
 * The parcel constructor and writeToParcel must list the fields in the same order.
 */
package com.quavidex.desheng.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * A null rowid lets SQLite generate the key on insert.
 */
@Entity(tableName = "devices")
data class DeviceEntity(
    @PrimaryKey(autoGenerate = true) var rowid: Long?,
    val bleName: String?,
    val bleMac: String?,
    var devName: String?,
    var btMac: String?,
    var userId: Long?,
    var createTime: Long,
    val modelStr: String?,
    var modelInt: Int?,
    var idServer: Int?,
    var location: String? = null,
    var latitude: Double?  = null,
    var longitude: Double?  = null
) : Parcelable {
    @Ignore
    var connectState = false

    @Ignore
    var isSelect = false

    @Ignore
    constructor(modelStr: String?, modelInt: Int?) : this(
        null,
        null,
        null,
        null,
        null,
        null,
        0,
        modelStr,
        modelInt,
        null
    )

    constructor() : this(
        null,
        null,
        null,
        null,
        null,
        null,
        0,
        null, null, null
    )

    /**
     * Reads fields in exactly writeToParcel's order. readValue keeps nulls for the nullable
     * numbers, so a null rowid comes back null, while createTime uses readLong because it is never
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readLong(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readValue(Double::class.java.classLoader) as? Double,
        parcel.readValue(Double::class.java.classLoader) as? Double
    ) {
    }

    /**
     * Changing the order or number of writes here requires the same change in the Parcel
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(rowid)
        dest.writeString(bleName)
        dest.writeString(bleMac)
        dest.writeString(devName)
        dest.writeString(btMac)
        dest.writeValue(userId)
        dest.writeLong(createTime)
        dest.writeString(modelStr)
        dest.writeValue(modelInt)
        dest.writeValue(idServer)
        dest.writeString(location)
        dest.writeValue(latitude)
        dest.writeValue(longitude)
    }

    /**
     * Leaves out location, latitude and longitude but includes the two flags that are not stored.
     */
    override fun toString(): String {
        return "DeviceEntity(rowid=$rowid, bleName=$bleName, bleMac=$bleMac, devName=$devName, btMac=$btMac, " +
                "userId=$userId, createTime=$createTime, modelStr=$modelStr, modelInt=$modelInt, " +
                "idServer=$idServer, connectState=$connectState, isSelect=$isSelect)"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable lookup needs this companion to be named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<DeviceEntity> {
        override fun createFromParcel(parcel: Parcel): DeviceEntity {
            return DeviceEntity(parcel)
        }

        override fun newArray(size: Int): Array<DeviceEntity?> {
            return arrayOfNulls(size)
        }
    }
}
