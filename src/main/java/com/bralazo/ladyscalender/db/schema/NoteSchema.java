/*
 * Describes the note table through the table singleton: its name, date and text column names,
 * CREATE TABLE and CREATE INDEX statements and column list, held as statics.
 */
package com.bralazo.ladyscalender.db.schema;

import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.dao.BaseDao;

public interface NoteSchema {
    NoteTable table = NoteTable.INSTANCE;

    final class NoteTable {
        static final NoteTable INSTANCE = new NoteTable();
        private static String tableName = "note";
        private static String dateColumn = "date";
        private static String textColumn = "text";
        /**
         * UNIQUE(date) ON CONFLICT REPLACE allows one note per date: saving another note for the
         * same date deletes the earlier row. text is NOT NULL, so an empty note has to be stored
         * as an empty string, which is what Note's default gives.
         */
        private static final String createTableSql = StringsKt.trimMargin(
                "CREATE TABLE IF NOT EXISTS " + tableName + "\n" +
                        "                |(\n" +
                        "                |" + BaseDao.Companion.getIdColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "                |" + dateColumn + " VARCHAR(30) NOT NULL,\n" +
                        "                |" + textColumn + " TEXT NOT NULL,\n" +
                        "                |UNIQUE(" + dateColumn + ") ON CONFLICT REPLACE\n" +
                        "                |);",
                "|");
        /**
         * Index on date, newest first; it has no IF NOT EXISTS, so it must run only once per
         * database.
         */
        private static final String createIndexSql = StringsKt.trimMargin(
                "CREATE INDEX 'note_index' ON '" + tableName + "'\n" +
                        "                |(\n" +
                        "                |'" + dateColumn + "' DESC\n" +
                        "                |);",
                "|");

        private NoteTable() {
        }

        public String getTableName() {
            return tableName;
        }

        public String getDateColumn() {
            return dateColumn;
        }

        public String getTextColumn() {
            return textColumn;
        }

        public String getCreateTableSql() {
            return createTableSql;
        }

        public String getCreateIndexSql() {
            return createIndexSql;
        }

        public String[] getColumns() {
            return columns;
        }

        /**
         * Order is id, date, text.
         */
        private static final String[] columns = {BaseDao.Companion.getIdColumn(), dateColumn, textColumn};
    }
}
