/*
 * Keeps string settings in a key-value table. findByKey looks up a row by its key, and setValue
 * creates, updates or removes that row. Rows map to KeyValue objects through toSetting and back
 * through toContentValues. Unlike the other DAOs here, it extends BaseDao directly and has no date
 * column.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.KeyValue;
import com.bralazo.ladyscalender.db.schema.KeyValueSchema;

import kotlin.jvm.internal.Intrinsics;

public final class SettingDao extends BaseDao<KeyValue> {
    private String tableName = KeyValueSchema.table.getTableName();
    private String[] columns = KeyValueSchema.table.getColumns();

    /**
     * Casts without checking; any other BaseModel throws ClassCastException.
     */
    public ContentValues getContentValues(BaseModel record) {
        return toContentValues((KeyValue) record);
    }

    @Override
    public KeyValue fromCursor(Cursor cursor) {
        return toSetting(cursor);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }

    /**
     * For non-null values "is" compares like "=". No order is given, so if a key were stored
     * twice, the row that readFirst takes is not fixed.
     */
    public final KeyValue findByKey(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        String selection = KeyValueSchema.table.getKeyColumn() + " is '" + key + "'";
        return readFirst(query(getTableName(), getColumns(), selection, null, null, null, false));
    }

    /**
     * A non-null value updates the existing record, or creates a new one for an unknown key, and
     * saves it. A null value deletes the existing row. A null value for a key with no row does
     * nothing.
     */
    public final void setValue(String key, String value) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        KeyValue byKey = findByKey(key);
        // The id is captured before any change, so the delete branch can remove the row that was
        // found.
        String id = byKey != null ? byKey.getId() : null;
        if (value != null) {
            if (byKey == null) {
                byKey = new KeyValue();
                byKey.setKey(key);
            }
            byKey.setValue(value);
            save(byKey);
        } else if (id != null) {
            deleteById(id);
        }
    }

    /**
     * Needs the cursor on a row. A null key or value column fails its not-null check with
     * IllegalStateException, so stored values must not be null.
     */
    public KeyValue toSetting(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        KeyValue keyValue = new KeyValue();
        keyValue.setId(cursor.getString(cursor.getColumnIndexOrThrow(BaseDao.Companion.getIdColumn())));
        String string = cursor.getString(cursor.getColumnIndexOrThrow(KeyValueSchema.table.getKeyColumn()));
        Intrinsics.checkExpressionValueIsNotNull(string, "cursor.getString(cursor.\u2026IndexOrThrow(COLUMN_KEY))");
        keyValue.setKey(string);
        string = cursor.getString(cursor.getColumnIndexOrThrow(KeyValueSchema.table.getValueColumn()));
        Intrinsics.checkExpressionValueIsNotNull(string, "cursor.getString(cursor.\u2026dexOrThrow(COLUMN_VALUE))");
        keyValue.setValue(string);
        return keyValue;
    }

    /**
     * The id is written along with the key and value, so a record read through findByKey keeps its
     * id when it is saved again.
     */
    protected ContentValues toContentValues(KeyValue record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseDao.Companion.getIdColumn(), record.getId());
        contentValues.put(KeyValueSchema.table.getKeyColumn(), record.getKey());
        contentValues.put(KeyValueSchema.table.getValueColumn(), record.getValue());
        return contentValues;
    }
}
