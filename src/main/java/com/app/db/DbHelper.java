/*
 * Keeps one process-wide SQLite handle to emoji.db and reads rows back into plain objects by
 * reflection. open must run before getAllData or any direct use of db, since both go through the
 * static field. onCreate builds the single Sticker table the first time the file is created.
 * getAllData maps each result column to the public field of the same name, so a row class needs
 * one public field per column, with matching names.
 */
package com.app.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Package-visible, so DbUtil in the same package writes through it; it is null until open has
     * run.
     */
    static SQLiteDatabase db;
    private static Context openedFor;

    private DbHelper(Context context) {
        super(context, "emoji.db", null, 1);
    }

    /**
     * Opens the database for the static calls, once per application.
     */
    public static void open(Context applicationContext) {
        // Compared by identity: a different Context object reopens the database and replaces db,
        // while the same one returns at once.
        if (openedFor != applicationContext) {
            openedFor = applicationContext;
            db = new DbHelper(applicationContext).getWritableDatabase();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table Sticker (FileName text, Type text, ImageName text, Random integer, Rotation real, Scale real, X real, Y real)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Runs "select * from" table condition and puts each column into the public field of that name.
     */
    public static <T> ArrayList<T> getAllData(String table, String condition, Class<T> type) throws Exception {
        ArrayList<T> rows = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("select * from " + table + condition, null)) {
            while (cursor.moveToNext()) {
                T row = type.getDeclaredConstructor().newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getField throws NoSuchFieldException when a column has no public field of
                    // that name, which ends the whole read.
                    Field field = type.getField(cursor.getColumnName(i));
                    // int and float fields use the typed setters; every other field type, such as
                    // String, gets the column as text.
                    if (field.getType() == int.class) field.setInt(row, cursor.getInt(i));
                    else if (field.getType() == float.class) field.setFloat(row, cursor.getFloat(i));
                    else field.set(row, cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return rows;
    }
}
