/*
 * Stores one alarm setting per CycleType and fills in built-in defaults for types that have no
 * stored row. findAll and findByType both start from the defaultAlarms list built in the
 * constructor and let stored rows take precedence, handing out deep copies so the defaults stay
 * unchanged. Rows are mapped through fromCursor and toContentValues. The type is kept as its enum
 * name, and the enabled flag is kept as the text of a boolean.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.model.Alarm;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.db.schema.AlarmSchema;
import com.bralazo.ladyscalender.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MarkerDao extends BaseDao<Alarm> {
    private String tableName;
    private String[] columns;
    /**
     * The defaults are PERIOD and PERIOD_DELAY enabled, and OVULATION and FERTILITY disabled.
     */
    private final ArrayList<Alarm> defaultAlarms;

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public String[] getColumns() {
        return this.columns;
    }

    @Override
    public List<Alarm> findAll() {
        // Reads every stored row without ordering, and a null cursor yields just the copied
        // defaults.
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), (String)null, (String[])null, (String)null, (String)null, false);
        // Works on a deep copy, so callers that change the returned list or its items never alter
        // defaultAlarms.
        List result = (List)AppUtils.INSTANCE.deepCopy(defaultAlarms);
        if(cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                final Alarm marker;
                marker = this.fromCursor(cursor);
                // a stored record replaces the default entry of the same type
                CollectionsKt.removeAll(result, new Function1<Alarm, Boolean>() {
                    @Override
                    public Boolean invoke(Alarm it) {
                        Intrinsics.checkParameterIsNotNull(it, "it");
                        return it.getType() == marker.getType();
                    }
                });
                // Replaced entries move to the end, so the order shifts. With only an OVULATION
                // row stored, the result is PERIOD, PERIOD_DELAY, FERTILITY, then the stored
                // OVULATION.
                result.add(marker);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<Alarm>) result;
    }

    public final Alarm findByType(CycleType type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        // Matches on the enum name written by toContentValues. readFirst closes the cursor and
        // logs an error if more than one row has this type.
        String filter = AlarmSchema.table.getTypeColumn() + "  = '" + type.name() + '\'';
        Alarm record = this.readFirst(this.query(this.getTableName(), this.getColumns(), filter, (String[])null, (String)null, (String)null, false));
        // If nothing is stored, a copy of the default is returned, so the result is never null for
        // any type in defaultAlarms. A type missing from the defaults throws a NullPointerException.
        if(record == null) {
            Iterator<Alarm> iterator = this.defaultAlarms.iterator();

            Alarm defaultRecord;
            // Searches the defaults in order and stops at the first whose type equals the
            // requested one. If the list runs out first, defaultRecord is left null.
            do {
                if(!iterator.hasNext()) {
                    defaultRecord = null;
                    break;
                }

                defaultRecord = iterator.next();
            } while(defaultRecord.getType() != type);

            if(defaultRecord == null) {
                Intrinsics.throwNpe();
            }

            return (Alarm) AppUtils.INSTANCE.deepCopy(defaultRecord);
        }

        return record;
    }

    @Override
    protected Alarm fromCursor(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        String id = cursor.getString(cursor.getColumnIndexOrThrow(Companion.getIdColumn()));
        String typeString = cursor.getString(cursor.getColumnIndexOrThrow(AlarmSchema.table.getTypeColumn()));
        Intrinsics.checkExpressionValueIsNotNull(typeString, "cursor.getString(cursor.\u2026ndexOrThrow(COLUMN_TYPE))");
        // valueOf throws IllegalArgumentException if the stored text is not the name of a
        // CycleType constant.
        CycleType type = CycleType.valueOf(typeString);
        String enabledString = cursor.getString(cursor.getColumnIndexOrThrow(AlarmSchema.table.getEnabledColumn()));
        // A null column reads as disabled, and parseBoolean gives true only for the text true in
        // any letter case.
        boolean enabled = enabledString != null?Boolean.parseBoolean(enabledString):false;
        Alarm alarm = new Alarm(type, enabled);
        alarm.setId(id);
        return alarm;
    }

    @Override
    protected ContentValues toContentValues(Alarm record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        ContentValues values = new ContentValues();
        // The id is written along with the data, so an update rewrites the row under the same id.
        values.put(Companion.getIdColumn(), record.getId());
        values.put(AlarmSchema.table.getTypeColumn(), record.getType().name());
        values.put(AlarmSchema.table.getEnabledColumn(), String.valueOf(record.isEnabled()));
        return values;
    }

    public MarkerDao() {
        this.tableName = AlarmSchema.table.getTableName();
        this.columns = AlarmSchema.table.getColumns();
        this.defaultAlarms = CollectionsKt.arrayListOf(new Alarm[]{(new Alarm(CycleType.PERIOD, true)), (new Alarm(CycleType.PERIOD_DELAY, true)), (new Alarm(CycleType.OVULATION, false)), (new Alarm(CycleType.FERTILITY, false))});
    }
}
