/*
 * Provides the alarm table's name, column names, CREATE TABLE statement and column list as static
 * values, reached through the shared table singleton; each getter returns a value fixed when the
 * class is initialized.
 */
package com.bralazo.ladyscalender.db.schema;

import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.dao.BaseDao;

public interface AlarmSchema {
    AlarmTable table = AlarmTable.INSTANCE;

    final class AlarmTable {
        static final AlarmTable INSTANCE = new AlarmTable();
        private static String tableName = "alarm";
        private static String typeColumn = "type";
        private static String enabledColumn = "enabled";
        /**
         * UNIQUE(type) ON CONFLICT REPLACE keeps one row per type: inserting a new row for a type
         * deletes the old one, so the id changes. enabled is stored as text and may be null.
         */
        private static final String createTableSql = StringsKt.trimMargin(
                "CREATE TABLE IF NOT EXISTS " + tableName + "\n" +
                        "                |(\n" +
                        "                |" + BaseDao.Companion.getIdColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "                |" + typeColumn + " VARCHAR(30) NOT NULL,\n" +
                        "                |" + enabledColumn + " VARCHAR(10),\n" +
                        "                |UNIQUE(" + typeColumn + ") ON CONFLICT REPLACE\n" +
                        "                |);",
                "|");

        private AlarmTable() {
        }

        public String getTableName() {
            return tableName;
        }

        public String getTypeColumn() {
            return typeColumn;
        }

        public String getEnabledColumn() {
            return enabledColumn;
        }

        public String getCreateTableSql() {
            return createTableSql;
        }

        public String[] getColumns() {
            return columns;
        }

        /**
         * Order is id, type, enabled; static initializers run in text order, so the fields this
         * array reads are already set.
         */
        private static final String[] columns = {BaseDao.Companion.getIdColumn(), typeColumn, enabledColumn};
    }
}
