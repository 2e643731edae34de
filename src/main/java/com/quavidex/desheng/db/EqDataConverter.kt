/*
 * Turns the band array into Gson JSON text and back again, so that Room can store it in one text
 * column.
 */
package com.quavidex.desheng.db

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class EqDataConverter {
    @TypeConverter
    fun stringToObject(json: String): IntArray {
        return Gson().fromJson(
            json,
            object : TypeToken<IntArray>() {}.type
        )
    }

    @TypeConverter
    fun objectToString(list: IntArray): String {
        return Gson().toJson(list)
    }
}
