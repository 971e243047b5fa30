package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.peopledesk.models.dashboard.ListDialogResponse;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores the tab list of a performance tile (the "tabs" of an activity) as its JSON text and
 * reads it back. A null list is stored as NULL and NULL reads back as null.
 */
public class FacesTabsConvertor {

    private static final Type LIST_TYPE = new TypeToken<List<ListDialogResponse>>() {
    }.getType();

    @TypeConverter
    public static String convertMapArr(List<ListDialogResponse> tabs) {
        if (tabs == null) {
            return null;
        }
        return new Gson().toJson(tabs, LIST_TYPE);
    }

    @TypeConverter
    public static List<ListDialogResponse> toMappedItem(String value) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, LIST_TYPE);
    }
}
