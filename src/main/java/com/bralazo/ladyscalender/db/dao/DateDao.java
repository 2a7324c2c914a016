/*
 * Adds date-based lookups to BaseDao for tables whose rows each carry a date column stored as
 * text. Every query formats its LocalDate arguments with IsoDateHelper.formatIsoDate, compares
 * them with that column as text and maps rows back through the subclass's fromCursor.
 * loadAvailableDates instead returns only the dates, parsed back with parseIsoDate. Subclasses
 * supply getDateColumn alongside the BaseDao members.
 */
package com.bralazo.ladyscalender.db.dao;

import android.database.Cursor;
import android.text.TextUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.utils.IsoDateHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.joda.time.LocalDate;

public abstract class DateDao<T extends BaseModel> extends BaseDao<T> {
    protected DateDao() {
    }

    public abstract String getDateColumn();

    /**
     * Overrides the unordered BaseDao version to sort rows by the date column in ascending order,
     * oldest first.
     */
    @Override
    public List<T> findAll() {
        List records = (List) (new ArrayList());
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), null, null, this.getDateColumn(), null, false);
        if (cursor != null) {
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                records.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return records;
    }

    /**
     * The range is half-open: fromDate is included, toDate is not, and results come newest first.
     * For example, a range from one Monday to the next Monday returns rows for that Monday through
     * Sunday, with Sunday first.
     */
    public final List<T> findBetween(LocalDate fromDate, LocalDate toDate) {
        Intrinsics.checkParameterIsNotNull(fromDate, "fromDate");
        Intrinsics.checkParameterIsNotNull(toDate, "toDate");
        List records = (List)(new ArrayList());
        // The formatted dates are quoted into the filter text rather than bound as arguments,
        // which is why the query passes null selectionArgs.
        String filter = this.getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + "' and " + this.getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + '\'';
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), filter, null, this.getDateColumn() + " DESC", null, false);
        if(cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                final T record = this.fromCursor(cursor);
                records.add(record);
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<T>)records;
    }


    /**
     * Matches any date in the set through an IN list built by toSqlDateList. Because the argument
     * is a set, each date appears in that list at most once.
     */
    public final List<T> findByDates(Set<LocalDate> dates) {
        Intrinsics.checkParameterIsNotNull(dates, "dates");
        List records = (List)(new ArrayList());
        String filter = this.getDateColumn() + " in " + this.toSqlDateList(dates);
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), filter, null, this.getDateColumn() + " DESC", null, false);
        if(cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                records.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<T>)records;
    }

    /**
     * The count becomes the SQL LIMIT as text and rows are taken from the newest date down.
     * findOldest below is the same except for ascending order.
     */
    public final List<T> findLatest(int count) {
        List records = (List)(new ArrayList());
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), null, null, this.getDateColumn() + " DESC", count + "", false);
        if(cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                records.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<T>)records;
    }

    public final List<T> findOldest(int count) {
        List records = (List)(new ArrayList());
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), (String)null, (String[])null, this.getDateColumn() + " ASC", count + "", false);
        if(cursor != null) {
            cursor.moveToFirst();

            while(!cursor.isAfterLast()) {
                records.add(this.fromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();
        }

        return (List<T>)records;
    }

    /**
     * When several rows share the date, only the first is mapped and returned. No match, or a null
     * cursor, gives null.
     */
    public final T findByDate(LocalDate date) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        String filter = this.getDateColumn() + "='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + '\'';
        Cursor cursor = this.query(this.getTableName(), this.getColumns(), filter, null, this.getDateColumn() + " DESC", null, false);
        if(cursor != null) {
            cursor.moveToFirst();
            if(!cursor.isAfterLast()) {
                T record = this.fromCursor(cursor);
                cursor.close();
                return record;
            } else {
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Both bounds are optional and the range is half-open like findBetween; descending true means
     * newest first. distinct returns each date only once.
     */
    public final List<LocalDate> loadAvailableDates(LocalDate fromDate, LocalDate toDate, boolean descending, String limit) {
        // Each supplied bound adds one condition. With both bounds the joined filter reads (col
        // >='from' and col <'to'), and the -1 limit passed to joinToString means no truncation.
        List conditions = (List)(new ArrayList());
        if(fromDate != null) {
            conditions.add(this.getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + '\'');
        }

        if(toDate != null) {
            conditions.add(this.getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + '\'');
        }

        // without any bound the query runs unfiltered; an empty "()" is not valid SQL
        String filter = conditions.isEmpty() ? null : CollectionsKt.joinToString(conditions, " and ", "(", ")", -1, "...", null);
        String direction = descending?" DESC":" ASC";
        // Only the date column is selected, so getString(0) below reads it. A null limit leaves
        // the number of rows unbounded.
        Cursor cursor = this.query(this.getTableName(), new String[]{this.getDateColumn()}, filter, null, this.getDateColumn() + direction, limit, true);
        List result = new ArrayList();
        if(cursor != null) {
            // Starting with moveToNext from the initial before-first position visits row zero
            // first.
            for(cursor.moveToNext(); !cursor.isAfterLast(); cursor.moveToNext()) {
                String dateString = cursor.getString(0);
                IsoDateHelper dateHelper = IsoDateHelper.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(dateString, "dateString");
                LocalDate date = dateHelper.parseIsoDate(dateString);
                result.add(date);
            }

            cursor.close();
        }

        return (List)result;
    }

    /**
     * Formats each date and joins the results, quoted and comma-separated, inside parentheses. For
     * example, two dates produce ('d1','d2'), where d1 and d2 are the formatted strings.
     */
    private String toSqlDateList(Set<LocalDate> dates) {
        Iterable<LocalDate> iterable = dates;
        // Since a Set is a Collection, collectionSizeOrDefault returns its size as the initial
        // capacity, and the fallback of 10 is not used.
        Collection formattedDates = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10)));

        for(LocalDate date : iterable) {
            String sqlDate = IsoDateHelper.INSTANCE.formatIsoDate(date);
            formattedDates.add(sqlDate);
        }

        List sqlDates = (List) formattedDates;
        return "('" + TextUtils.join((CharSequence)"','", (Iterable)sqlDates) + "')";
    }
}
