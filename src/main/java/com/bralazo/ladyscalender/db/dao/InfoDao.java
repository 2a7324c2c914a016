/*
 * Stores Info records in the info table and queries them by category, item and date. Each query
 * method builds a where clause by concatenating optional filters, passes it to the inherited query
 * with the date column as sort order, and maps rows back to Info objects through toInfo.
 * toContentValues is the reverse mapping for writes and is reached through getContentValues. Enum
 * fields are written with name() and read back with valueOf, so the two mappings must agree on the
 * stored text. The static $default methods fill in omitted arguments before delegating to the
 * matching query method.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;
import com.bralazo.ladyscalender.db.schema.InfoSchema;
import com.bralazo.ladyscalender.utils.IsoDateHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class InfoDao extends DateDao<Info> {
    /**
     * Schema names are read once per instance; the getters below return these fields, and
     * getDateColumn also fixes the sort column of every list result here.
     */
    private String tableName = InfoSchema.table.getTableName();
    private String[] columns = InfoSchema.table.getColumns();
    private String dateColumn = InfoSchema.table.getDateColumn();

    /**
     * Casts without checking, so any BaseModel that is not an Info throws ClassCastException.
     */
    public ContentValues getContentValues(BaseModel record) {
        return toContentValues((Info) record);
    }

    @Override
    public Info fromCursor(Cursor cursor) {
        return toInfo(cursor);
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
     * Bit n of the mask i replaces the n-th argument with its default: bits 1, 2, 4 and 8 give
     * null filters, 16 gives descending true and 32 a null limit. For example, a mask of 48 keeps
     * the given lists and dates but sorts descending with no limit.
     */
    public static /* synthetic */ List queryInfos$default(InfoDao infoDao, List list, List list2, LocalDate localDate, LocalDate localDate2, boolean z, String str, int i, Object obj) {
        List list3 = (i & 1) != 0 ? (List) null : list;
        List list4 = (i & 2) != 0 ? (List) null : list2;
        LocalDate localDate3 = (i & 4) != 0 ? (LocalDate) null : localDate;
        LocalDate localDate4 = (i & 8) != 0 ? (LocalDate) null : localDate2;
        boolean z2 = (i & 16) != 0 ? true : z;
        if ((i & 32) != 0) {
            str = (String) null;
        }
        return infoDao.queryInfos(list3, list4, localDate3, localDate4, z2, str);
    }

    /**
     * Each non-null filter adds one condition and a null filter drops it. The fromDate bound is
     * inclusive and toDate is exclusive, so a single day needs toDate one day after fromDate.
     * limitClause is passed as raw text, such as "10", and null means no limit.
     */
    public final List<Info> queryInfos(List<? extends InfoCategory> types, List<? extends InfoItem> subtypes, LocalDate fromDate, LocalDate toDate, boolean descending, String limitClause) {
        List arrayList = (List) new ArrayList();
        // An empty list is not the same as null: it yields "in ('')", which matches only rows
        // whose stored value is the empty string.
        if (types != null) {
            arrayList.add(InfoSchema.table.getTypeColumn() + " in " + formatTypes(types));
        }
        if (subtypes != null) {
            arrayList.add(InfoSchema.table.getSubtypeColumn() + " in " + formatSubtypes(subtypes));
        }
        if (fromDate != null) {
            arrayList.add(getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + "'");
        }
        if (toDate != null) {
            arrayList.add(getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + "'");
        }
        // All conditions are joined with " and " inside one pair of parentheses, e.g. "(type in
        // ('A') and date >='2020-01-01')"; with none there is no where clause.
        String str = arrayList.isEmpty() ? null : CollectionsKt.joinToString(arrayList, " and ", "(", ")", -1, "...", null);
        // The direction is appended to the date column, giving an order such as "date DESC", so
        // rows on the same day keep no defined order.
        String str2 = descending ? " DESC" : " ASC";
        // The cursor goes straight to the inherited readAll, which builds one Info per row through
        // fromCursor.
        return readAll(query(getTableName(), getColumns(), str, null, getDateColumn() + str2, limitClause, false));
    }

    /**
     * type has no default; mask bit 2 clears subtype and bit 4 clears date, so a mask of 6
     * searches by category alone.
     */
    public static /* synthetic */ Info findInfo$default(InfoDao infoDao, InfoCategory infoCategory, InfoItem infoItem, LocalDate localDate, int i, Object obj) {
        if ((i & 2) != 0) {
            infoItem = (InfoItem) null;
        }
        if ((i & 4) != 0) {
            localDate = (LocalDate) null;
        }
        return infoDao.findInfo(infoCategory, infoItem, localDate);
    }

    /**
     * Returns the first matching row by date, or null when none matches. The subtype and date
     * conditions are added only when given, and the date must match exactly rather than by range.
     */
    public final Info findInfo(InfoCategory type, InfoItem subtype, LocalDate date) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        String str = InfoSchema.table.getTypeColumn() + " ='" + type + "'";
        String str2 = str;
        if (subtype != null) {
            str2 = str + " AND " + InfoSchema.table.getSubtypeColumn() + " ='" + subtype + "'";
        }
        if (date != null) {
            str2 = str2 + " AND " + InfoSchema.table.getDateColumn() + " = '" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "'";
        }
        // Appending "" leaves the column without a direction, which SQL sorts ascending, so the
        // earliest matching row is taken. Limit "1" caps the count at one, so the test below
        // rejects only an empty result.
        Cursor cursor = query(getTableName(), getColumns(), str2, null, getDateColumn() + "", "1", false);
        // The cursor is closed on the empty path as well, before null is returned.
        if (cursor == null || cursor.getCount() != 1) {
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
        cursor.moveToFirst();
        Info info = toInfo(cursor);
        cursor.close();
        return info;
    }

    /**
     * Counts rows by fetching every matching row and reading the cursor size. The date bounds
     * follow the same rule as queryInfos: fromDate is inclusive and toDate exclusive. subtypes is
     * required here, and an empty list yields "in ('')".
     */
    public final int countInfos(List<? extends InfoItem> subtypes, LocalDate fromDate, LocalDate toDate) {
        Intrinsics.checkParameterIsNotNull(subtypes, "subtypes");
        String str = InfoSchema.table.getSubtypeColumn() + " in " + formatSubtypes(subtypes);
        String str2 = str;
        if (fromDate != null) {
            str2 = str + "AND " + InfoSchema.table.getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + "'";
        }
        String str3 = str2;
        if (toDate != null) {
            str3 = str2 + "AND " + InfoSchema.table.getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + "'";
        }
        // No order and no limit are passed; only the row count is read.
        Cursor cursor = query(getTableName(), getColumns(), str3, null, null, null, false);
        // A null cursor counts as zero rows.
        if (cursor == null) {
            return 0;
        }
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Mask bits 1, 2 and 4 null the subtypes and the two dates, bit 8 makes descending true and
     * bit 16 nulls the limit.
     */
    public static /* synthetic */ List queryDates$default(InfoDao infoDao, List list, LocalDate localDate, LocalDate localDate2, boolean z, String str, int i, Object obj) {
        List list2 = (i & 1) != 0 ? (List) null : list;
        LocalDate localDate3 = (i & 2) != 0 ? (LocalDate) null : localDate;
        LocalDate localDate4 = (i & 4) != 0 ? (LocalDate) null : localDate2;
        boolean z2 = (i & 8) != 0 ? true : z;
        if ((i & 16) != 0) {
            str = (String) null;
        }
        return infoDao.queryDates(list2, localDate3, localDate4, z2, str);
    }

    /**
     * Same filtering and ordering as queryInfos, without the category filter, but only the date
     * column is fetched. Each row is parsed into a LocalDate.
     */
    public final List<LocalDate> queryDates(List<? extends InfoItem> subtypes, LocalDate fromDate, LocalDate toDate, boolean descending, String limitClause) {
        List arrayList = (List) new ArrayList();
        if (subtypes != null) {
            arrayList.add(InfoSchema.table.getSubtypeColumn() + " in " + formatSubtypes(subtypes));
        }
        if (fromDate != null) {
            arrayList.add(getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + "'");
        }
        if (toDate != null) {
            arrayList.add(getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + "'");
        }
        String str = arrayList.isEmpty() ? null : CollectionsKt.joinToString(arrayList, " and ", "(", ")", -1, "...", null);
        String str2 = descending ? " DESC" : " ASC";
        // The projection has one column, which is why the loop reads index 0.
        Cursor query = query(getTableName(), new String[]{InfoSchema.table.getDateColumn()}, str, null, getDateColumn() + str2, limitClause, true);
        ArrayList<LocalDate> dates = new ArrayList<>();
        if (query != null) {
            // The first moveToNext leaves the before-first position; on an empty cursor it lands
            // after the last row, so the loop is skipped and an empty list is returned.
            query.moveToNext();
            while (!query.isAfterLast()) {
                String dateString = query.getString(0);
                IsoDateHelper isoDateHelper = IsoDateHelper.INSTANCE;
                Intrinsics.checkExpressionValueIsNotNull(dateString, "dateString");
                dates.add(isoDateHelper.parseIsoDate(dateString));
                query.moveToNext();
            }
            query.close();
        }
        return dates;
    }

    /**
     * Deletes only rows that match all three of day, category and item. Returns true when at least
     * one row was removed and false when none matched.
     */
    public final boolean deleteInfo(InfoCategory type, InfoItem subtype, LocalDate date) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(subtype, "subtype");
        Intrinsics.checkParameterIsNotNull(date, "date");
        String whereClause = getDateColumn() + "='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "' AND "
                + InfoSchema.table.getTypeColumn() + "='" + type + "' AND "
                + InfoSchema.table.getSubtypeColumn() + "='" + subtype + "'";
        return getDatabase().delete(getTableName(), whereClause, null) > 0;
    }

    /**
     * Removes every item of the category on that day, whatever its subtype.
     */
    public final boolean deleteInfosOfType(InfoCategory type, LocalDate date) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(date, "date");
        String whereClause = getDateColumn() + "='" + IsoDateHelper.INSTANCE.formatIsoDate(date) + "' AND "
                + InfoSchema.table.getTypeColumn() + "='" + type + "'";
        return getDatabase().delete(getTableName(), whereClause, null) > 0;
    }

    /**
     * Needs the cursor on a row. A stored name that is not an enum constant makes valueOf throw
     * IllegalArgumentException. A null date, type, subtype or unit fails its not-null check with
     * IllegalStateException.
     */
    protected Info toInfo(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        String string = cursor.getString(cursor.getColumnIndexOrThrow(InfoSchema.table.getDateColumn()));
        String str = cursor.getString(cursor.getColumnIndexOrThrow(InfoSchema.table.getTypeColumn()));
        Intrinsics.checkExpressionValueIsNotNull(str, "cursor.getString(cursor.\u2026ndexOrThrow(COLUMN_TYPE))");
        InfoCategory type = InfoCategory.valueOf(str);
        IsoDateHelper isoDateHelper = IsoDateHelper.INSTANCE;
        Intrinsics.checkExpressionValueIsNotNull(string, "fromDateString");
        LocalDate date = isoDateHelper.parseIsoDate(string);
        // The remaining constructor arguments are placeholders. Subtype, amount,
        // unit and details are filled in from the cursor below.
        Info info = new Info(type, date, InfoItem.NONE, 0.0, MeasureUnit.NONE, "");
        info.setId(cursor.getString(cursor.getColumnIndexOrThrow(BaseDao.Companion.getIdColumn())));
        String subtypeString = cursor.getString(cursor.getColumnIndexOrThrow(InfoSchema.table.getSubtypeColumn()));
        Intrinsics.checkExpressionValueIsNotNull(subtypeString, "subtypeString");
        info.setSubtype(InfoItem.valueOf(subtypeString));
        info.setAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(InfoSchema.table.getAmountColumn())));
        String unitString = cursor.getString(cursor.getColumnIndexOrThrow(InfoSchema.table.getUnitColumn()));
        Intrinsics.checkExpressionValueIsNotNull(unitString, "unitString");
        info.setUnit(MeasureUnit.valueOf(unitString));
        String details = cursor.getString(cursor.getColumnIndexOrThrow(InfoSchema.table.getDetailsColumn()));
        // A null details column keeps the empty string set by the constructor, so details is never
        // null after mapping.
        if (details != null) {
            info.setDetails(details);
        }
        return info;
    }

    /**
     * Enums are stored by name() and the date in the helper's ISO text form, matching the text
     * that the where clauses compare against.
     */
    protected ContentValues toContentValues(Info record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseDao.Companion.getIdColumn(), record.getId());
        contentValues.put(InfoSchema.table.getDateColumn(), IsoDateHelper.INSTANCE.formatIsoDate(record.getDate()));
        contentValues.put(InfoSchema.table.getTypeColumn(), record.getType().name());
        contentValues.put(InfoSchema.table.getSubtypeColumn(), record.getSubtype().name());
        contentValues.put(InfoSchema.table.getUnitColumn(), record.getUnit().name());
        contentValues.put(InfoSchema.table.getAmountColumn(), Double.valueOf(record.getAmount()));
        contentValues.put(InfoSchema.table.getDetailsColumn(), record.getDetails());
        return contentValues;
    }

    /**
     * Quotes each element and wraps the result in parentheses for an IN list, for example [A, B]
     * becomes "('A','B')".
     */
    private final String formatTypes(List<? extends InfoCategory> types) {
        return "('" + TextUtils.join("','", types) + "')";
    }

    private final String formatSubtypes(List<? extends InfoItem> subtypes) {
        return "('" + TextUtils.join("','", subtypes) + "')";
    }
}
