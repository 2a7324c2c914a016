/*
 * Creates and upgrades the SQLite file period.db at schema version 3 through Android's
 * SQLiteOpenHelper. onCreate runs when the database does not exist yet and builds every table and
 * index directly. onUpgrade runs for an older file and applies each migration that its stored
 * version still lacks.
 */
package com.bralazo.ladyscalender.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.migration.ConsentMigration;
import com.bralazo.ladyscalender.db.migration.SexAmountMigration;
import com.bralazo.ladyscalender.db.schema.AlarmSchema;
import com.bralazo.ladyscalender.db.schema.InfoSchema;
import com.bralazo.ladyscalender.db.schema.KeyValueSchema;
import com.bralazo.ladyscalender.db.schema.MenstruationSchema;
import com.bralazo.ladyscalender.db.schema.NoteSchema;

public final class AppDatabaseHelper extends SQLiteOpenHelper {
    private static String databaseName;
    private static int databaseVersion;

    static {
        databaseName = "period.db";
        // Raising this number makes SQLiteOpenHelper call onUpgrade on existing files, passing the
        // stored version as oldVersion.
        databaseVersion = 3;
    }

    private final Context context;

    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public AppDatabaseHelper(Context context) {
        super(context, AppDatabaseHelper.databaseName, null, AppDatabaseHelper.databaseVersion);
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    /**
     * A fresh install never runs the migrations, so these create statements alone must produce the
     * version-3 layout, and each table is created before its index.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        db.execSQL(MenstruationSchema.table.getCreateTableSql());
        db.execSQL(NoteSchema.table.getCreateTableSql());
        db.execSQL(AlarmSchema.table.getCreateTableSql());
        db.execSQL(KeyValueSchema.table.getCreateTableSql());

        db.execSQL(MenstruationSchema.table.getCreateIndexSql());
        db.execSQL(NoteSchema.table.getCreateIndexSql());

        db.execSQL(InfoSchema.table.getCreateTableSql());
        db.execSQL(InfoSchema.table.getCreateIndexSql());
    }

    /**
     * The checks are cumulative rather than exclusive: a version-1 file gets both migrations in
     * order, while a version-2 file gets only the second.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        if (oldVersion < 2) {
            ConsentMigration.INSTANCE.apply(db);
        }

        if(oldVersion < 3) {
            SexAmountMigration.INSTANCE.apply(db);
        }
    }
}
