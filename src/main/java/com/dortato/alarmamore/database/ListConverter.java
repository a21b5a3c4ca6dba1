/*
 * Converts a list of strings to a JSON array string and back with Gson, for Room columns that
 * store such lists.
 */
package com.dortato.alarmamore.database;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class ListConverter {
    @TypeConverter
    public static String toJson(List<String> data){
        return new Gson().toJson(data);
    }

    @TypeConverter
    public static List<String> fromJson(String jsonData){
        Gson gson = new Gson();
        // A NULL column becomes an immutable empty list rather than null.
        if(jsonData == null){
            return Collections.emptyList();
        }
        // The TypeToken subclass keeps the List<String> element type, which List.class alone would
        // lose.
        Type listType = new TypeToken<List<String>>(){}.getType();
        return gson.fromJson(jsonData, listType);
    }
}
