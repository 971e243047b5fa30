package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.peopledesk.models.beatstab.BeatRewampListResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores an activity tile's sub-module list as its JSON text (the same keys the server sends) and
 * reads it back. A null list is stored as NULL and NULL reads back as null.
 */
public class SubmoduleConverter {

    private static final Type LIST_TYPE = new TypeToken<List<BeatRewampListResponse.SubModule>>() {
    }.getType();

    @TypeConverter
    public static String convertMapArr(List<BeatRewampListResponse.SubModule> subModules) {
        if (subModules == null) {
            return null;
        }
        return new Gson().toJson(subModules, LIST_TYPE);
    }

    @TypeConverter
    public static List<BeatRewampListResponse.SubModule> toMappedItem(String value) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, LIST_TYPE);
    }
}
