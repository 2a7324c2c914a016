/*
 * Migration that stores 'true' for targeted-ads and analytics consent in key_value, then deletes
 * the firstRun entry.
 */
package com.bralazo.ladyscalender.db.migration;

import android.database.sqlite.SQLiteDatabase;

import kotlin.text.StringsKt;

public final class ConsentMigration {
    public static final ConsentMigration INSTANCE = new ConsentMigration();

    private ConsentMigration() {
    }

    public final void apply(SQLiteDatabase db) {
        // Both rows go in one statement; because key_value has UNIQUE(key) ON CONFLICT REPLACE, a
        // key that already exists is overwritten instead of failing.
        db.execSQL("INSERT INTO key_value (key, value) VALUES('targetedAdsAccepted', 'true'), ('analyticsAccepted', 'true')");
        db.execSQL(StringsKt.trimMargin(""
                + "\n"
                + "            DELETE FROM key_value"
                + "\n"
                + "            WHERE key='firstRun'"
                + "\n"
                + "            ", "|"));
    }
}
