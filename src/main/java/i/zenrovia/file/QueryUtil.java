package i.zenrovia.file;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class QueryUtil {
    /**
     * SELECT columns FROM table, with the WHERE clause when where is not null.
     */
    public static Cursor query(SQLiteDatabase db, String columns, String table, String where) {
        return db.rawQuery("SELECT " + columns + " FROM " + table + (where == null ? "" : " WHERE " + where), null);
    }
}
