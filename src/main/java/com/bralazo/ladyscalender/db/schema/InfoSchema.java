/*
 * Describes the info table through the table singleton: its name, seven column names in a fixed
 * order, a CREATE TABLE statement and a separate CREATE INDEX statement, all built once as
 * statics. The index statement can only succeed once the table exists.
 */
package com.bralazo.ladyscalender.db.schema;

import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.dao.BaseDao;

public interface InfoSchema {
    InfoTable table = InfoTable.INSTANCE;

    final class InfoTable {
        static final InfoTable INSTANCE = new InfoTable();
        private static String tableName = "info";
        private static String dateColumn = "date";
        private static String typeColumn = "type";
        private static String subtypeColumn = "subtype";
        private static String amountColumn = "amount";
        private static String unitColumn = "unit";
        private static String detailsColumn = "details";
        /**
         * date is an INTEGER here, while the other tables store dates as VARCHAR; amount and
         * details may be null. UNIQUE(date, subtype) ON CONFLICT REPLACE keeps one row per date
         * and subtype: inserting a second UNPROTECTED_SEX row for the same date deletes the first,
         * but a PROTECTED_SEX row on that date can exist alongside it.
         */
        private static final String createTableSql = StringsKt.trimMargin(
                "CREATE TABLE IF NOT EXISTS " + tableName + "\n" +
                        "                |(\n" +
                        "                |" + BaseDao.Companion.getIdColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "                |" + dateColumn + " INTEGER NOT NULL,\n" +
                        "                |" + typeColumn + " VARCHAR(30) NOT NULL,\n" +
                        "                |" + subtypeColumn + " VARCHAR(30) NOT NULL,\n" +
                        "                |" + amountColumn + " REAL,\n" +
                        "                |" + unitColumn + " VARCHAR(10) NOT NULL,\n" +
                        "                |" + detailsColumn + " VARCHAR(100),\n" +
                        "                |UNIQUE(" + dateColumn + ", " + subtypeColumn + ") ON CONFLICT REPLACE\n" +
                        "                |);",
                "|");
        /**
         * Orders by date, newest first, then by subtype. There is no IF NOT EXISTS, so running
         * this on a database that already has info_index raises an error.
         */
        private static final String createIndexSql = StringsKt.trimMargin(
                "CREATE INDEX 'info_index' ON '" + tableName + "'\n" +
                        "                |(\n" +
                        "                |'" + dateColumn + "' DESC,\n" +
                        "                |'" + subtypeColumn + "'\n" +
                        "                |);",
                "|");

        private InfoTable() {
        }

        public String getTableName() {
            return tableName;
        }

        public String getDateColumn() {
            return dateColumn;
        }

        public String getTypeColumn() {
            return typeColumn;
        }

        public String getSubtypeColumn() {
            return subtypeColumn;
        }

        public String getAmountColumn() {
            return amountColumn;
        }

        public String getUnitColumn() {
            return unitColumn;
        }

        public String getDetailsColumn() {
            return detailsColumn;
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
         * Index 0 is the id column; the other columns follow in declaration order: date, type,
         * subtype, amount, unit, details.
         */
        private static final String[] columns = {
                BaseDao.Companion.getIdColumn(),
                dateColumn,
                typeColumn,
                subtypeColumn,
                amountColumn,
                unitColumn,
                detailsColumn
        };
    }
}
