/*
 * Stores Menstruation periods, each with a from date and a to date. It finds the period covering a
 * given day, or the nearest period starting on either side of a day. The from-date column serves
 * as this DAO's date column, so inherited date-based operations and every sort here follow the
 * start of a period. Each finder builds its selection from formatted dates and reads at most the
 * first row through toMenstruation. On each normal return path the cursor is closed.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.schema.MenstruationSchema;
import com.bralazo.ladyscalender.utils.IsoDateHelper;

import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class MenstruationDao extends DateDao<Menstruation> {
    private String tableName = MenstruationSchema.table.getTableName();
    private String[] columns = MenstruationSchema.table.getColumns();
    /**
     * The start column, not the end column, is the date column used for ordering.
     */
    private String dateColumn = MenstruationSchema.table.getFromDateColumn();

    /**
     * Casts without checking; any other BaseModel throws ClassCastException.
     */
    public ContentValues getContentValues(BaseModel record) {
        return toContentValues((Menstruation) record);
    }

    @Override
    public Menstruation fromCursor(Cursor cursor) {
        return toMenstruation(cursor);
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String[] getColumns() {
        return columns;
    }

    @Override
    public String getDateColumn() {
        return dateColumn;
    }

    /**
     * Both ends are inclusive. A period running from day 3 to day 7 matches days 3 and 7 as well
     * as the days between.
     */
    public final boolean hasMenstruationOn(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        String selection = MenstruationSchema.table.getFromDateColumn() + "<='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "' and " + MenstruationSchema.table.getToDateColumn() + ">='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "'";
        // No limit is passed. Only the existence of a row
        // is checked, so every matching row is fetched but none is read.
        Cursor cursor = query(getTableName(), getColumns(), selection, null, getDateColumn() + " DESC", null, false);
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves it after the last row, so the check below
            // separates the found case from the not-found case.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }

    /**
     * When several stored periods cover the date, the descending order returns the one that starts
     * latest.
     */
    public final Menstruation findOn(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        String selection = MenstruationSchema.table.getFromDateColumn() + "<='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "' and " + MenstruationSchema.table.getToDateColumn() + ">='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "'";
        Cursor cursor = query(getTableName(), getColumns(), selection, null, getDateColumn() + " DESC", null, false);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            Menstruation menstruation = toMenstruation(cursor);
            cursor.close();
            return menstruation;
        }
        cursor.close();
        return null;
    }

    /**
     * "Before" includes the date itself, and the end of the period is not checked. For periods
     * starting on day 1 and day 29, asking for day 29 returns the period starting on day 29, while
     * day 28 returns the one starting on day 1.
     */
    public final Menstruation findLatestBefore(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        String selection = MenstruationSchema.table.getFromDateColumn() + "<='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "'";
        Cursor cursor = query(getTableName(), getColumns(), selection, null, getDateColumn() + " DESC", "1", false);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            Menstruation menstruation = toMenstruation(cursor);
            cursor.close();
            return menstruation;
        }
        cursor.close();
        return null;
    }

    /**
     * "After" includes the date itself: ascending order with limit "1" returns the earliest period
     * starting on or after the date.
     */
    public final Menstruation findFirstAfter(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        String selection = MenstruationSchema.table.getFromDateColumn() + ">='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "'";
        Cursor cursor = query(getTableName(), getColumns(), selection, null, getDateColumn() + " ASC", "1", false);
        if (cursor == null) {
            return null;
        }
        cursor.moveToFirst();
        if (!cursor.isAfterLast()) {
            Menstruation menstruation = toMenstruation(cursor);
            cursor.close();
            return menstruation;
        }
        cursor.close();
        return null;
    }

    /**
     * Needs the cursor on a row. A null from or to date fails its not-null check with
     * IllegalStateException. The id is read first and set after construction.
     */
    protected Menstruation toMenstruation(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        String id = cursor.getString(cursor.getColumnIndexOrThrow(BaseDao.Companion.getIdColumn()));
        IsoDateHelper isoDateHelper = IsoDateHelper.INSTANCE;
        String string = cursor.getString(cursor.getColumnIndexOrThrow(MenstruationSchema.table.getFromDateColumn()));
        Intrinsics.checkExpressionValueIsNotNull(string, "cursor.getString(cursor.\u2026rThrow(COLUMN_FROM_DATE))");
        LocalDate fromDate = isoDateHelper.parseIsoDate(string);
        IsoDateHelper isoDateHelper2 = IsoDateHelper.INSTANCE;
        String string2 = cursor.getString(cursor.getColumnIndexOrThrow(MenstruationSchema.table.getToDateColumn()));
        Intrinsics.checkExpressionValueIsNotNull(string2, "cursor.getString(cursor.\u2026xOrThrow(COLUMN_TO_DATE))");
        LocalDate toDate = isoDateHelper2.parseIsoDate(string2);
        Menstruation menstruation = new Menstruation(fromDate, toDate);
        menstruation.setId(id);
        return menstruation;
    }

    /**
     * Both dates are written as ISO text so the string comparisons in the finders order them
     * correctly.
     */
    protected ContentValues toContentValues(Menstruation record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseDao.Companion.getIdColumn(), record.getId());
        contentValues.put(MenstruationSchema.table.getFromDateColumn(), IsoDateHelper.INSTANCE.formatIsoDate(record.getFromDate()));
        contentValues.put(MenstruationSchema.table.getToDateColumn(), IsoDateHelper.INSTANCE.formatIsoDate(record.getToDate()));
        return contentValues;
    }
}
