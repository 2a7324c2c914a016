/*
 * Describes the key_value table through the table singleton: its name, key and value column names,
 * its CREATE TABLE statement and its column list, as statics fixed when the class loads.
 */
package com.bralazo.ladyscalender.db.schema;

import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.dao.BaseDao;

public interface KeyValueSchema {
    KeyValueTable table = KeyValueTable.INSTANCE;

    final class KeyValueTable {
        static final KeyValueTable INSTANCE = new KeyValueTable();
        private static String tableName = "key_value";
        private static String keyColumn = "key";
        private static String valueColumn = "value";
        /**
         * UNIQUE(key) ON CONFLICT REPLACE keeps one row per key, so writing an existing key
         * replaces that row (with a new id) instead of failing. Both columns are NOT NULL; SQLite
         * does not enforce the VARCHAR(50) length.
         */
        private static final String createTableSql = StringsKt.trimMargin(
                "CREATE TABLE IF NOT EXISTS " + tableName + "\n" +
                        "                |(\n" +
                        "                |" + BaseDao.Companion.getIdColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "                |" + keyColumn + " VARCHAR(50) NOT NULL,\n" +
                        "                |" + valueColumn + " VARCHAR(50) NOT NULL,\n" +
                        "                |UNIQUE(" + keyColumn + ") ON CONFLICT REPLACE\n" +
                        "                |);",
                "|");

        private KeyValueTable() {
        }

        public String getTableName() {
            return tableName;
        }

        public String getKeyColumn() {
            return keyColumn;
        }

        public String getValueColumn() {
            return valueColumn;
        }

        public String getCreateTableSql() {
            return createTableSql;
        }

        public String[] getColumns() {
            return columns;
        }

        /**
         * Order is id, key, value, the same as the CREATE TABLE column order.
         */
        private static final String[] columns = {BaseDao.Companion.getIdColumn(), keyColumn, valueColumn};
    }
}
