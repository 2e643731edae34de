package com.quavidex.desheng.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A null rowId on insert lets SQLite assign the next key.
 */
@Entity(tableName = "msg_local_bean")
data class MsgLocalBean(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "row_id")
    var rowId: Int?,
    var time: Long,
    var type: Int,
    var typeSub:Int,//type 1的子类型
    var typeStr: String?,
    var titleStr: String?,
    var desStr: String?,
    var devName:String?,
    var btMac:String?,
    @ColumnInfo(name = "user_id")
    val userId: Long//用户ID
) : Parcelable {
    /**
     * Argument order must match writeToParcel field for field, because a Parcel has no names and
     * values are read purely by position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readLong(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue tags the value's type so that a null rowId reads back as null instead of 0.
        parcel.writeValue(rowId)
        parcel.writeLong(time)
        parcel.writeInt(type)
        parcel.writeInt(typeSub)
        parcel.writeString(typeStr)
        parcel.writeString(titleStr)
        parcel.writeString(desStr)
        parcel.writeString(devName)
        parcel.writeString(btMac)
        parcel.writeLong(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Prints nullable strings as the literal null rather than an empty value.
     */
    override fun toString(): String {
        return "MsgLocalBean(rowId=${rowId.toString()}, time=$time, type=$type, typeSub=$typeSub, typeStr=$typeStr, titleStr=$titleStr, desStr=$desStr, devName=$devName, btMac=$btMac, userId=$userId)"
    }


    companion object CREATOR : Parcelable.Creator<MsgLocalBean> {
        override fun createFromParcel(parcel: Parcel): MsgLocalBean {
            return MsgLocalBean(parcel)
        }

        override fun newArray(size: Int): Array<MsgLocalBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Compares every persisted field, including rowId, so the same message saved and unsaved does
     * not compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgLocalBean) return false

        if (rowId != other.rowId) return false
        if (time != other.time) return false
        if (type != other.type) return false
        if (typeSub != other.typeSub) return false
        if (typeStr != other.typeStr) return false
        if (titleStr != other.titleStr) return false
        if (desStr != other.desStr) return false
        if (devName != other.devName) return false
        if (btMac != other.btMac) return false
        if (userId != other.userId) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the fields with the multiplier 31, starting from 0 when rowId is null. For
        // example, rowId 2 starts at 2, and the next step gives 62 plus the hash of time.
        var result = rowId ?: 0
        result = 31 * result + time.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + typeSub.hashCode()
        result = 31 * result + (typeStr?.hashCode() ?: 0)
        result = 31 * result + (titleStr?.hashCode() ?: 0)
        result = 31 * result + (desStr?.hashCode() ?: 0)
        result = 31 * result + (devName?.hashCode() ?: 0)
        result = 31 * result + (btMac?.hashCode() ?: 0)
        result = 31 * result + userId.hashCode()
        return result
    }


}
