/*
 * Describes the menstruation table, which holds date ranges as from_date/to_date pairs. Its name,
 * column names, CREATE TABLE and CREATE INDEX statements and column list are statics read through
 * the table singleton.
 */
package com.bralazo.ladyscalender.db.schema;

import kotlin.text.StringsKt;

import com.bralazo.ladyscalender.db.dao.BaseDao;

public interface MenstruationSchema {
    MenstruationTable table = MenstruationTable.INSTANCE;

    final class MenstruationTable {
        static final MenstruationTable INSTANCE = new MenstruationTable();
        private static String tableName = "menstruation";
        private static String fromDateColumn = "from_date";
        private static String toDateColumn = "to_date";
        /**
         * Both dates are stored as VARCHAR(30) text, so SQL compares and sorts them as strings,
         * not as dates. Unlike the other tables there is no UNIQUE constraint, so the same range
         * can be inserted twice.
         */
        private static final String createTableSql = StringsKt.trimMargin(
                "CREATE TABLE IF NOT EXISTS " + tableName + "\n" +
                        "                |(\n" +
                        "                |" + BaseDao.Companion.getIdColumn() + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "                |" + fromDateColumn + " VARCHAR(30) NOT NULL,\n" +
                        "                |" + toDateColumn + " VARCHAR(30) NOT NULL\n" +
                        "                |);",
                "|");
        /**
         * Composite index on from_date then to_date, both descending; without IF NOT EXISTS it
         * fails if menstruation_index already exists.
         */
        private static final String createIndexSql = StringsKt.trimMargin(
                "CREATE INDEX 'menstruation_index' ON '" + tableName + "'\n" +
                        "                |(\n" +
                        "                |'" + fromDateColumn + "' DESC,\n" +
                        "                |'" + toDateColumn + "' DESC\n" +
                        "                |);",
                "|");

        private MenstruationTable() {
        }

        public String getTableName() {
            return tableName;
        }

        public String getFromDateColumn() {
            return fromDateColumn;
        }

        public String getToDateColumn() {
            return toDateColumn;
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
         * Order is id, from_date, to_date.
         */
        private static final String[] columns = {BaseDao.Companion.getIdColumn(), fromDateColumn, toDateColumn};
    }
}
