package com.lanvitia.peopledesk.roomdatabase.retailoffline.retailentity;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads any JSON value of the sync reply into a String column: a JSON string is kept as its text,
 * any other value (an array or object such as a field's values, or a beat's outlet list) is kept
 * as its JSON text. Writing gives the stored text back as a plain JSON string.
 */
public class JsonStringAdapter extends TypeAdapter<String> {

    @Override
    public void write(JsonWriter out, String value) throws IOException {
        out.value(value);
    }

    @Override
    public String read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.STRING) {
            return in.nextString();
        }
        JsonElement element = JsonParser.parseReader(in);
        return element.toString();
    }
}
