package com.melrodor.android.pojo;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a feed's list of entries. XmlToJson makes repeated elements an array but a lone element an
 * object, so a feed with one entry is read as a list of one.
 */
public class OneOrMany implements JsonDeserializer<List<Object>> {

    @Override
    public List<Object> deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        JsonArray entries = new JsonArray();
        if (json.isJsonArray()) {
            entries = json.getAsJsonArray();
        } else {
            entries.add(json);
        }
        Type entry = ((ParameterizedType) type).getActualTypeArguments()[0];
        List<Object> list = new ArrayList<>();
        for (JsonElement element : entries) {
            list.add(context.deserialize(element, entry));
        }
        return list;
    }
}
