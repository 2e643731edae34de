/*
 * Stores one equalizer preset per row of eq_bean, tied to a user ID and optionally to a device
 * address, and can also travel in an Android Parcel. Room keeps the band values as one column by
 * running them through EqDataConverter. The selection flag and usedCustomIndex hold screen state:
 * they are left out of the table, but they are still written to the parcel after the stored
 * fields. Equality and hashing cover only the stored fields, and the band array is compared by its
 * contents.
 */
package com.quavidex.desheng.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import java.util.Arrays

@Entity(tableName = "eq_bean", ignoredColumns = ["isSelect", "usedCustomIndex"])
data class EqBean(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    var rowid: Int?,
    var eqId: Int, //   唯一值
    var eqIndex: Int,// FLAT,CLASSIC,JAZZ,POP,ROCK 音效
    @ColumnInfo(name = "is_system")
    val isSystem: Boolean,
    var eqName: String = "",
    @ColumnInfo(name = "bt_mac")
    var btMac: String?,
    @TypeConverters(EqDataConverter::class)
    var data: IntArray,
    @ColumnInfo(name = "user_id")
    val userId: Long//用户ID
) : Parcelable {

    @Ignore
    var isSelect: Boolean = false

    @Ignore//自定义类型没有使用的位置记录值
    var usedCustomIndex: Int = -1

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a change to either method
     * must be mirrored in the other. If no array is present, the bands fall back to seven zeros.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readByte() != 0.toByte(),
        parcel.readString() ?: "",
        parcel.readString(),
        parcel.createIntArray() ?: IntArray(7),
        parcel.readLong()
    ) {
        // These fields are not constructor parameters, so they are read after delegation, which
        // matches their position after userId in the parcel.
        isSelect = parcel.readByte() != 0.toByte()
        usedCustomIndex = parcel.readInt()
    }


    /**
     * Omits usedCustomIndex, and Arrays.toString prints the band values instead of the array's
     * identity.
     */
    override fun toString(): String {
        return "EqBean(rowid=${rowid.toString()}, eqId=$eqId, eqIndex=$eqIndex, isSystem=$isSystem, eqName='$eqName', btMac='$btMac',data=${Arrays.toString(data)}, userId=$userId, isSelect=$isSelect)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue stores a type tag, so a null rowid survives the round trip through readValue.
        parcel.writeValue(rowid)
        parcel.writeInt(eqId)
        parcel.writeInt(eqIndex)
        parcel.writeByte(if (isSystem) 1 else 0)
        parcel.writeString(eqName)
        parcel.writeString(btMac)
        parcel.writeIntArray(data)
        parcel.writeLong(userId)
        parcel.writeByte(if (isSelect) 1 else 0)
        parcel.writeInt(usedCustomIndex)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EqBean> {
        override fun createFromParcel(parcel: Parcel): EqBean {
            return EqBean(parcel)
        }

        override fun newArray(size: Int): Array<EqBean?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Ignores isSelect and usedCustomIndex, so two presets that differ only in selection state
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EqBean) return false

        if (rowid != other.rowid) return false
        if (eqId != other.eqId) return false
        if (eqIndex != other.eqIndex) return false
        if (isSystem != other.isSystem) return false
        if (eqName != other.eqName) return false
        if (btMac != other.btMac) return false
        // Band values are compared by content, matching contentHashCode in hashCode below.
        if (!data.contentEquals(other.data)) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // An unsaved row with a null rowid starts the hash at 0. The hash uses the same fields as
        // equals, so equal objects get equal hashes.
        var result = rowid ?: 0
        result = 31 * result + eqId.hashCode()
        result = 31 * result + eqIndex.hashCode()
        result = 31 * result + (if (isSystem) 1 else 0)
        result = 31 * result + eqName.hashCode()
        result = 31 * result + (btMac?.hashCode() ?: 0)
        result = 31 * result + data.contentHashCode()
        result = 31 * result + userId.hashCode()
        return result
    }
}
