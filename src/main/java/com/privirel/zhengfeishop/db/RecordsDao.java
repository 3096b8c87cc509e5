package com.privirel.zhengfeishop.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One user's search history in a local SQLite database: a keyword is kept once, with the time it
 * was last searched; lists come newest first. Adding and deleting tell the listener.
 */
public class RecordsDao {

    private static final String DB_NAME = "search_records.db";
    private static final String TABLE = "records";

    private final RecordsHelper helper;
    private final String username;
    private NotifyDataChanged notifyDataChanged;

    public interface NotifyDataChanged {
        void notifyDataChanged();
    }

    public RecordsDao(Context context, String username) {
        this.helper = new RecordsHelper(context.getApplicationContext());
        this.username = username;
    }

    public void setNotifyDataChanged(NotifyDataChanged notifyDataChanged) {
        this.notifyDataChanged = notifyDataChanged;
    }

    public void removeNotifyDataChanged() {
        notifyDataChanged = null;
    }

    private void notifyChanged() {
        if (notifyDataChanged != null) {
            notifyDataChanged.notifyDataChanged();
        }
    }

    /** Adds the keyword, or moves it to the front if it is already there. */
    public synchronized void addRecords(String keyword) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("username", username);
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // A new row (not an update) so that within one millisecond the latest keyword still sorts first.
        db.delete(TABLE, "username = ? AND keyword = ?", new String[]{username, keyword});
        db.insert(TABLE, null, values);
        notifyChanged();
    }

    /** The newest count keywords. */
    public synchronized List<String> getRecordsByNumber(int count) {
        List<String> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, "username = ?",
                new String[]{username}, null, null, "time DESC, id DESC", String.valueOf(count));
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes all of this user's keywords. */
    public synchronized void deleteUsernameAllRecords() {
        helper.getWritableDatabase().delete(TABLE, "username = ?", new String[]{username});
        notifyChanged();
    }

    public synchronized void closeDatabase() {
        helper.close();
    }

    private static class RecordsHelper extends SQLiteOpenHelper {

        RecordsHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT NOT NULL, "
                    + "keyword TEXT NOT NULL, time INTEGER NOT NULL)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
