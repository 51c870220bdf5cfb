// Stand-in for com.kongzue.dbv3.data.DBData: one row of string columns.
package com.kongzue.dbv3.data;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DBData {
    private final Map<String, String> values = new LinkedHashMap<>();

    public DBData set(String key, Serializable value) {
        values.put(key, value == null ? null : String.valueOf(value));
        return this;
    }

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public Map<String, String> getValues() {
        return values;
    }
}
