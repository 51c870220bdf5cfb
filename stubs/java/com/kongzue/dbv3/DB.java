// Stand-in for com.kongzue.dbv3.DB: tables of string columns in one SQLite database, created and widened as rows arrive.
package com.kongzue.dbv3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kongzue.dbv3.data.DBData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DB {

    public enum SORT {
        DESC
    }

    private static SQLiteOpenHelper helper;

    private final String table;
    private final List<String> whereKeys = new ArrayList<>();
    private final List<String> whereValues = new ArrayList<>();
    private SORT sort;

    private DB(String table) {
        this.table = table;
    }

    public static void init(Context context, String dbName) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DB getTable(String name) {
        return new DB(name);
    }

    public DB whereEqual(String key, Serializable value) {
        whereKeys.add(key);
        whereValues.add(String.valueOf(value));
        return this;
    }

    public DB setSort(SORT sort) {
        this.sort = sort;
        return this;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        Set<String> names = new HashSet<>();
        Cursor c = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndex("name")));
            }
        } finally {
            c.close();
        }
        return names;
    }

    // the table and the where columns must exist, else nothing can match
    private boolean whereUsable(SQLiteDatabase db) {
        Set<String> names = columns(db, table);
        return !names.isEmpty() && names.containsAll(whereKeys);
    }

    private String whereClause() {
        if (whereKeys.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String key : whereKeys) {
            if (sb.length() > 0) {
                sb.append(" AND ");
            }
            sb.append(quote(key)).append(" = ?");
        }
        return sb.toString();
    }

    public boolean add(DBData data) {
        Map<String, String> values = data.getValues();
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            Set<String> have = columns(db, table);
            if (have.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String key : values.keySet()) {
                    sb.append(sb.length() > 0 ? ", " : "").append(quote(key)).append(" TEXT");
                }
                db.execSQL("CREATE TABLE " + quote(table) + " (" + sb + ")");
            } else {
                for (String key : values.keySet()) {
                    if (!have.contains(key)) {
                        db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(key) + " TEXT");
                    }
                }
            }
            ContentValues row = new ContentValues();
            for (Map.Entry<String, String> e : values.entrySet()) {
                row.put(quote(e.getKey()), e.getValue());
            }
            long id = db.insert(quote(table), null, row);
            db.setTransactionSuccessful();
            return id != -1;
        } finally {
            db.endTransaction();
        }
    }

    public List<DBData> find() {
        List<DBData> result = new ArrayList<>();
        SQLiteDatabase db = helper.getWritableDatabase();
        if (!whereUsable(db)) {
            return result;
        }
        String sql = "SELECT * FROM " + quote(table);
        String where = whereClause();
        if (where != null) {
            sql += " WHERE " + where;
        }
        sql += " ORDER BY rowid" + (sort == SORT.DESC ? " DESC" : " ASC");
        Cursor c = db.rawQuery(sql, whereValues.toArray(new String[0]));
        try {
            while (c.moveToNext()) {
                DBData data = new DBData();
                for (int i = 0; i < c.getColumnCount(); i++) {
                    data.set(c.getColumnName(i), c.getString(i));
                }
                result.add(data);
            }
        } finally {
            c.close();
        }
        return result;
    }

    // true when any row was deleted
    public boolean delete() {
        SQLiteDatabase db = helper.getWritableDatabase();
        return whereUsable(db) && db.delete(quote(table), whereClause(), whereValues.toArray(new String[0])) > 0;
    }
}
