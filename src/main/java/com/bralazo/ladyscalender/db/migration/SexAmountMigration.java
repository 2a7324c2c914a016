/*
 * Migration that sets amount to 1.0 on every info row of type SEX whose subtype is PROTECTED_SEX
 * or UNPROTECTED_SEX; other rows are left unchanged.
 */
package com.bralazo.ladyscalender.db.migration;

import android.database.sqlite.SQLiteDatabase;

import kotlin.text.StringsKt;

public final class SexAmountMigration {
    public static final SexAmountMigration INSTANCE = new SexAmountMigration();

    private SexAmountMigration() {
    }

    public final void apply(SQLiteDatabase db) {
        // trimMargin drops the blank first and last lines; the other lines hold no '|', so they
        // keep their leading spaces.
        db.execSQL(StringsKt.trimMargin(
                ""
                        + "\n"
                        + "            UPDATE info"
                        + "\n"
                        + "            SET amount = 1.0"
                        + "\n"
                        + "            WHERE type = 'SEX' and (subtype = 'PROTECTED_SEX' or subtype = 'UNPROTECTED_SEX')"
                        + "\n"
                        + "            ", "|"));
    }
}
