/*
 * Supplies generic create, read, update and delete operations over one SQLite table for a model
 * type with a string id. Subclasses name the table and its columns and convert between rows and
 * models. Every method here then builds its queries on the shared database field, which must be
 * set with setDatabase first or the accessors throw. save chooses insert or update by looking the
 * id up first, and both paths return the record as re-read from the table.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.services.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDao<T extends BaseModel> {

    public static final Companion Companion = new Companion();

    /**
     * This field is static and set to "id" in the static block, so every subclass uses the same
     * primary-key column name.
     */
    private static String idColumn;
    public SQLiteDatabase database;

    protected BaseDao() {
    }

    public final SQLiteDatabase getDatabase() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return sQLiteDatabase;
    }

    public final void setDatabase(SQLiteDatabase sQLiteDatabase) {
        Intrinsics.checkParameterIsNotNull(sQLiteDatabase, "<set-?>");
        this.database = sQLiteDatabase;
    }

    public abstract String getTableName();

    public abstract String[] getColumns();

    protected abstract ContentValues toContentValues(T record);

    protected abstract T fromCursor(Cursor cursor);

    public String getIdColumn() {
        return this.idColumn;
    }


    public final T findById(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        // The selection uses a ? placeholder, so the id is bound as an argument rather than
        // written into the SQL text.
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), this.getIdColumn() + " =?", new String[]{id}, null, null, false);
        BaseModel result = null;
        if (cursor != null) {
            // moveToFirst on an empty cursor leaves it after the last row, so isAfterLast then
            // means no match and null is returned.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                result = this.fromCursor(cursor);
            }

            cursor.close();
        }

        return (T) result;
    }

    public List<T> findAll() {
        List result = (List)(new ArrayList());
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), null, null, null, null, false);
        if (cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                result.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<T>)result;
    }

    /**
     * Counts rows with DatabaseUtils.queryNumEntries, which returns a long that is narrowed here
     * to int.
     */
    public int count() {
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return (int) DatabaseUtils.queryNumEntries(db, this.getTableName());
    }

    /**
     * Works as an upsert: a null id, or an id with no row, goes to insertRecord, and otherwise the
     * row is updated and read back. For example, saving an item whose id already exists issues one
     * UPDATE and two lookups by id, the first to choose the path and the second to return the
     * stored state.
     */
    public final T save(T item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        ContentValues values = this.toContentValues(item);
        String id = item.getId();
        if(id == null || this.findById(id) == null) {
            return this.insertRecord(this.getTableName(), values);
        } else {
            this.update(this.getTableName(), values, this.getIdColumn() + "=?", new String[]{id});
            T result = this.findById(id);
            if (result == null) {
                Intrinsics.throwNpe();
            }

            return result;
        }
    }

    /**
     * A fresh cursor sits before the first row, so the first moveToNext lands on row zero. The
     * cursor is closed here, so callers must not reuse it.
     */
    public final List<T> readAll(Cursor cursor) {
        List result = (List)(new ArrayList());
        if(cursor != null) {
            cursor.moveToNext();

            while(!cursor.isAfterLast()) {
                result.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return result;
    }

    /**
     * Reads every row, logs an error through Logger when there are two or more, and still returns
     * the first one. An empty or null cursor gives null.
     */
    public final T readFirst(Cursor cursor) {
        List records = this.readAll(cursor);
        if(records.size() >= 2) {
            Logger.instance.logError(new IllegalStateException("More than one records in cursor"));
        }

        return !records.isEmpty()?(T) records.get(0):null;
    }


    public final boolean delete(T item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        // Both delete methods report true only when SQLite removed at least one row.
        return db.delete(this.getTableName(), this.getIdColumn() + "=?", new String[]{String.valueOf(item.getId())}) > 0;
    }

    public final boolean deleteById(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return db.delete(this.getTableName(), this.getIdColumn() + "=?", new String[]{id}) > 0;
    }

    public final boolean deleteAll() {
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        // A null where clause removes every row, and the result is false when the table was
        // already empty.
        return db.delete(this.getTableName(), (String)null, (String[])null) > 0;
    }

    /**
     * Inserts the row, then reloads it so the returned model carries whatever the table stored. An
     * insert result of -1 means failure and becomes a RuntimeException.
     */
    private T insertRecord(String tableName, ContentValues values) {
        SQLiteDatabase db = this.database;
        if (db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        long rowId = db.insert(tableName, null, values);

        if (rowId != -1L) {
            db = this.database;
            if (db == null) {
                Intrinsics.throwUninitializedPropertyAccessException("db");
            }
            Cursor cursor = db.query(tableName, getColumns(), idColumn + " = " + rowId, null, null, null, null);
            cursor.moveToNext();
            Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
            T record = this.fromCursor(cursor);
            cursor.close();
            return record;
        } else {
            throw new RuntimeException("Unable to insert record");
        }
    }


    /**
     * Forwards to SQLiteDatabase.query with no groupBy or having. limit is passed as text, and a
     * null limit leaves the result unbounded.
     */
    protected final Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy, String limit, boolean distinct) {
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        Intrinsics.checkParameterIsNotNull(columns, "columns");
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return db.query(distinct, tableName, columns, selection, selectionArgs, null, null, orderBy, limit);
    }

    /**
     * Returns the number of rows changed, which save ignores before it re-reads the record.
     */
    protected final int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        Intrinsics.checkParameterIsNotNull(tableName, "tableName");
        Intrinsics.checkParameterIsNotNull(values, "values");
        Intrinsics.checkParameterIsNotNull(selection, "selection");
        SQLiteDatabase db = this.database;
        if(db == null) {
            Intrinsics.throwUninitializedPropertyAccessException("db");
        }
        return db.update(tableName, values, selection, selectionArgs);
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getIdColumn() {
            return BaseDao.idColumn;
        }

    }

    static {
        BaseDao.idColumn = "id";
    }
}
