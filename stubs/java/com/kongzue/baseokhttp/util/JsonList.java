// Stand-in for com.kongzue.baseokhttp.util.JsonList: a JSON array as a list; a bad body gives an empty list.
package com.kongzue.baseokhttp.util;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

public class JsonList extends ArrayList<Object> {

    public JsonList() {
    }

    public JsonList(String json) {
        try {
            fill(new JSONArray(json));
        } catch (JSONException | NullPointerException e) {
            // not a JSON array: stays empty
        }
    }

    JsonList(JSONArray array) {
        fill(array);
    }

    private void fill(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            add(JsonMap.wrap(array.opt(i)));
        }
    }

    public JsonMap getJsonMap(int index) {
        Object value = index >= 0 && index < size() ? get(index) : null;
        return value instanceof JsonMap ? (JsonMap) value : new JsonMap();
    }
}
