/*
 * Persists analytics events and unsent upload payloads in two SQLite tables, event and history,
 * through a shared database helper. Each inserted event gets a sequence number held in an
 * AtomicLong and saved to shared preferences, so numbering continues across restarts. Every method
 * is synchronized on the store and swallows exceptions. On failure, methods return -1, an empty or
 * partly filled list, or zero, or do nothing, rather than throw.
 */
package com.minebex.common.analyse;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.minebex.common.analyse.bean.Event;
import com.minebex.common.analyse.bean.HistoryItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

final class EventStore {
    private SQLiteOpenHelper dbHelper;
    private SharedPreferences prefs;
    /**
     * Loaded lazily from the event_num preference on the first insert, then advanced in memory.
     */
    private AtomicLong eventSeq;

    public EventStore(Context context) {
        dbHelper = AnalyseDbHelper.getInstance(context);
        prefs = PrefsHelper.getSharedPreferences(context);
    }

    public final synchronized long insertEvent(Event event) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("eventType", event.getEventType());
            values.put("tm", event.getTm());
            values.put("kv", event.getKv());

            if (eventSeq == null) {
                eventSeq = new AtomicLong(prefs.getLong("event_num", 0));
            }
            long seq = eventSeq.incrementAndGet();
            // Wraps back to 1 when the number reaches Long.MAX_VALUE or is not positive, so a
            // stored sequence is always at least 1.
            if (seq == Long.MAX_VALUE || seq <= 0) {
                eventSeq = new AtomicLong(1);
                seq = 1;
            }
            values.put("seq", seq);
            // The number is saved before the row is inserted, so if db.insert fails without
            // throwing, that number is still used up and returned.
            PrefsHelper.applyEditor(prefs.edit().putLong("event_num", seq));
            db.insert("event", null, values);
            return seq;
        } catch (Exception e) {
            return -1;
        }
    }

    public final synchronized void insertHistory(String item) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues value = new ContentValues();
            value.put("item", item);
            db.insert("history", null, value);
        } catch (Exception e) {
        }
    }

    public final synchronized List<HistoryItem> queryHistory() {
        Cursor cursor = null;
        List<HistoryItem> list = new ArrayList<HistoryItem>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Columns are read by position, with 0 as the id and 1 as the item text, so the
            // table's column order matters.
            cursor = db.query("history", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return list;
            }
            cursor.moveToFirst();
            do {
                HistoryItem item = new HistoryItem();
                item.setId(cursor.getLong(0));
                item.setItem(cursor.getString(1));
                list.add(item);
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final synchronized List<Event> queryEvents() {
        Cursor cursor = null;
        List<Event> list = new ArrayList<>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Rows map by position onto the Event constructor, with nulls replaced by 0 or empty
            // text. Every row is returned, with no limit or ordering.
            cursor = db.query("event", null, null, null, null, null, null);
            if (cursor == null || cursor.getCount() == 0) {
                return list;
            }
            cursor.moveToFirst();
            do {
                Event event =
                        new Event(cursor.isNull(0) ? 0 : cursor.getLong(0), cursor.isNull(1) ? ""
                                : cursor.getString(1), cursor.isNull(2) ? "" : cursor.getString(2),
                                cursor.isNull(3) ? 0 : cursor.getLong(3), cursor.isNull(4) ? 0
                                        : cursor.getLong(4));
                list.add(event);
            } while (cursor.moveToNext());
            return list;
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    public final synchronized int countEvents() {
        int c = 0;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            // Counts every row in event, which AnalyseManager compares against 100 to decide on a
            // flush.
            cursor = db.rawQuery("SELECT COUNT(0) FROM event", null);
            if (cursor == null || cursor.getCount() == 0) {
                return 0;
            }
            cursor.moveToFirst();
            c = cursor.getInt(0);
        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return c;
    }

    public final synchronized void deleteEvents(List<Event> events) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // All deletes by _id run in one transaction. If an error occurs, the transaction ends
            // without success and none of them are committed.
            db.beginTransaction();
            try {
                for (Event event : events) {
                    String id = String.valueOf(event.getId());
                    db.delete("event", "_id=?", new String[] { id });
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
        }
    }

    public final synchronized void deleteHistoryItem(HistoryItem item) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            String id = String.valueOf(item.getId());
            // Deletes by _id. A row that no longer exists is simply not matched.
            db.delete("history", "_id=?", new String[] { id });
        } catch (Exception e) {
        }
    }
}
