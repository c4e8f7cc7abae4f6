package com.cocos.analytics.b;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.cocos.analytics.CAAgent;

/**
 * The local record store: an SQLite database in CAAgent's context that keeps each record until
 * it has been uploaded.
 */
public final class f {
    private static final String TABLE = "records";
    private static SQLiteDatabase db = null;

    /**
     * Opens the store; with no context in CAAgent, or when SQLite fails, it stays closed.
     */
    public static synchronized void a() {
        Context context = CAAgent.sharedInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            db = new SQLiteOpenHelper(context, "cocos_analytics.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase database) {
                    database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content BLOB)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                }
            }.getWritableDatabase();
        } catch (SQLiteException e) {
            com.cocos.analytics.c.b.a(e);
        }
    }

    static boolean b() {
        return db != null && db.isOpen();
    }

    static void a(String type, byte[] content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("content", content);
        db.insert(TABLE, null, values);
    }

    /**
     * The number of pending records.
     */
    static long c() {
        return DatabaseUtils.queryNumEntries(db, TABLE);
    }

    /**
     * The pending records, oldest first: _id, type, content.
     */
    static Cursor d() {
        return db.query(TABLE, new String[] {"_id", "type", "content"}, null, null, null, null, "_id");
    }

    /**
     * Deletes the records up to lastId, those that an upload has delivered.
     */
    static void a(long lastId) {
        db.delete(TABLE, "_id <= ?", new String[] {String.valueOf(lastId)});
    }
}
