/*
 * Lets Room store a List<Integer> column as JSON text and read it back, passing null through in
 * both directions.
 */
package com.selviro.ai.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * List<Integer> 与 JSON 文本互转,供 Room 存取
 */
public class IntListConverter {

    private static final Gson GSON = new Gson();

    @TypeConverter
    public static String fromIntList(List<Integer> list) {
        return list == null ? null : GSON.toJson(list);
    }

    @TypeConverter
    public static List<Integer> toIntList(String json) {
        // The TypeToken keeps the Integer element type, so "[1,2]" reads back as Integers rather
        // than Doubles.
        return json == null ? null : GSON.fromJson(json, new TypeToken<List<Integer>>() {
        }.getType());
    }
}
