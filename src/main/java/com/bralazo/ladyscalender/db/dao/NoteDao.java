/*
 * Stores dated text notes and lists note dates filtered by a text search and a date range.
 * queryDates builds its conditions like the other date DAOs, except that the search text is bound
 * as a selection argument. It reads a one-column cursor into LocalDate values. toNote and
 * toContentValues map rows to Note objects and back.
 */
package com.bralazo.ladyscalender.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.bralazo.ladyscalender.db.model.BaseModel;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.schema.InfoSchema;
import com.bralazo.ladyscalender.db.schema.NoteSchema;
import com.bralazo.ladyscalender.utils.IsoDateHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

public final class NoteDao extends DateDao<Note> {
    private String tableName = NoteSchema.table.getTableName();
    private String[] columns = NoteSchema.table.getColumns();
    private String dateColumn = NoteSchema.table.getDateColumn();

    /**
     * Casts without checking; any other BaseModel throws ClassCastException.
     */
    public ContentValues getContentValues(BaseModel record) {
        return toContentValues((Note) record);
    }

    @Override
    public Note fromCursor(Cursor cursor) {
        return toNote(cursor);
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
     * Mask bits 1, 2 and 4 null the search text and the two dates, bit 8 makes descending true and
     * bit 16 nulls the limit.
     */
    public static /* synthetic */ List queryDates$default(NoteDao noteDao, String str, LocalDate localDate, LocalDate localDate2, boolean z, String str2, int i, Object obj) {
        if ((i & 1) != 0) {
            str = (String) null;
        }
        String str3 = str;
        LocalDate localDate3 = (i & 2) != 0 ? (LocalDate) null : localDate;
        LocalDate localDate4 = (i & 4) != 0 ? (LocalDate) null : localDate2;
        boolean z2 = (i & 8) != 0 ? true : z;
        if ((i & 16) != 0) {
            str2 = (String) null;
        }
        return noteDao.queryDates(str3, localDate3, localDate4, z2, str2);
    }

    /**
     * A null searchText adds no text condition. The bounds follow the usual rule: fromDate is
     * inclusive and toDate exclusive. The result holds one date per returned row, ordered by the
     * date column.
     */
    public final List<LocalDate> queryDates(String searchText, LocalDate fromDate, LocalDate toDate, boolean descending, String limitClause) {
        List arrayList = (List) new ArrayList();
        String[] selectionArgs = null;
        if (searchText != null) {
            // the search text is bound as an argument so quotes in it cannot break the statement
            arrayList.add("UPPER(" + NoteSchema.table.getTextColumn() + ")  LIKE ?");
            // The wildcards on both sides let the text match anywhere in the note. A doubled %
            // matches the same as a single one.
            selectionArgs = new String[]{"%%" + searchText + "%%"};
        }
        if (fromDate != null) {
            arrayList.add(getDateColumn() + " >='" + IsoDateHelper.INSTANCE.formatIsoDate(fromDate) + "'");
        }
        if (toDate != null) {
            arrayList.add(getDateColumn() + " <'" + IsoDateHelper.INSTANCE.formatIsoDate(toDate) + "'");
        }
        String str = arrayList.isEmpty() ? null : CollectionsKt.joinToString(arrayList, " and ", "(", ")", -1, "...", null);
        String str2 = descending ? " DESC" : " ASC";
        String orderBy = getDateColumn() + str2;
        // A one-column projection, read below by index 0.
        Cursor query = query(getTableName(), new String[]{InfoSchema.table.getDateColumn()}, str, selectionArgs, orderBy, limitClause, true);
        ArrayList<LocalDate> dates = new ArrayList<>();
        if (query != null) {
            // On an empty cursor the first move lands after the last row, so an empty list is
            // returned.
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
     * Needs the cursor on a row. The note built here is immediately filled from the cursor, and a
     * null date or text column fails its not-null check with IllegalStateException.
     */
    protected Note toNote(Cursor cursor) {
        Intrinsics.checkParameterIsNotNull(cursor, "cursor");
        Note note = new Note(null, null, 3, null);
        note.setId(cursor.getString(cursor.getColumnIndexOrThrow(BaseDao.Companion.getIdColumn())));
        IsoDateHelper isoDateHelper = IsoDateHelper.INSTANCE;
        String string = cursor.getString(cursor.getColumnIndexOrThrow(NoteSchema.table.getDateColumn()));
        Intrinsics.checkExpressionValueIsNotNull(string, "cursor.getString(cursor.\u2026ndexOrThrow(COLUMN_DATE))");
        note.setDate(isoDateHelper.parseIsoDate(string));
        String text = cursor.getString(cursor.getColumnIndexOrThrow(NoteSchema.table.getTextColumn()));
        Intrinsics.checkExpressionValueIsNotNull(text, "cursor.getString(cursor.\u2026ndexOrThrow(COLUMN_TEXT))");
        note.setText(text);
        return note;
    }

    protected ContentValues toContentValues(Note record) {
        Intrinsics.checkParameterIsNotNull(record, "record");
        ContentValues contentValues = new ContentValues();
        contentValues.put(BaseDao.Companion.getIdColumn(), record.getId());
        contentValues.put(NoteSchema.table.getDateColumn(), IsoDateHelper.INSTANCE.formatIsoDate(record.getDate()));
        contentValues.put(NoteSchema.table.getTextColumn(), record.getText());
        return contentValues;
    }
}
