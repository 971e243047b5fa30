package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitia.peopledesk.models.youtab.SurveyClaimFields;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Stores a question list (with its answers) as its JSON text and reads it back. A null list is
 * stored as NULL and NULL reads back as null.
 */
public class QuestionConvertor {

    private static final Type LIST_TYPE = new TypeToken<List<SurveyClaimFields>>() {
    }.getType();

    @TypeConverter
    public static String convertMapArr(List<SurveyClaimFields> questions) {
        if (questions == null) {
            return null;
        }
        return new Gson().toJson(questions, LIST_TYPE);
    }

    @TypeConverter
    public static List<SurveyClaimFields> toMappedItem(String value) {
        if (value == null) {
            return null;
        }
        return new Gson().fromJson(value, LIST_TYPE);
    }
}
