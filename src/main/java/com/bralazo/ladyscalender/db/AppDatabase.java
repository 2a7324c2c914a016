/*
 * Holds one process-wide database object that owns a single SQLite connection and the five DAOs
 * that share it. Companion.initialize builds the object from a Context and stores it in the static
 * instance, and later callers fetch it with get or requireInstance, which throw if initialize has
 * not run. open must be called before any DAO query, because it creates the helper, opens a
 * writable database and hands that same connection to every DAO. close releases the connection.
 */
package com.bralazo.ladyscalender.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.internal.Intrinsics;

import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MarkerDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.dao.NoteDao;
import com.bralazo.ladyscalender.db.dao.SettingDao;

public final class AppDatabase {
    public static final Companion Companion = new Companion();

    private final Context appContext;
    private MenstruationDao periodDao = new MenstruationDao();
    private InfoDao infoDao = new InfoDao();
    private NoteDao noteDao = new NoteDao();
    private MarkerDao markerDao = new MarkerDao();
    private SettingDao settingDao = new SettingDao();

    private SQLiteDatabase database;
    private AppDatabaseHelper dbHelper;

    public static final class Companion {
        private Companion() {

        }

        /**
         * Throws the Kotlin uninitialized-property exception when no instance is stored, so a null
         * result never reaches the caller.
         */
        public final AppDatabase requireInstance() {
            AppDatabase appDatabase = getInstance();
            if (appDatabase == null) {
                Intrinsics.throwUninitializedPropertyAccessException("db");
            }
            return appDatabase;
        }

        public final void setInstance(AppDatabase database) {
            Intrinsics.checkParameterIsNotNull(database, "<set-?>");
            AppDatabase.setInstance(database);
        }

        /**
         * Each call builds a new AppDatabase and replaces whatever instance was stored before,
         * then returns the new one through requireInstance.
         */
        public final AppDatabase initialize(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            AppDatabase db = new AppDatabase(context);
            this.setInstance(db);
            return this.requireInstance();
        }

        public final AppDatabase get() {
            return this.requireInstance();
        }
    }

    public static AppDatabase instance;
    public static final AppDatabase getInstance() {
        return instance;
    }
    public static final void setInstance(AppDatabase database) {
        instance = database;
    }

    public final MenstruationDao getPeriodDao() {
        return this.periodDao;
    }

    public final InfoDao getInfoDao() {
        return this.infoDao;
    }

    public final NoteDao getNoteDao() {
        return this.noteDao;
    }

    public final MarkerDao getMarkerDao() {
        return this.markerDao;
    }

    public final SettingDao getSettingDao() {
        return this.settingDao;
    }

    private AppDatabase(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Runs its setup only while dbHelper is null, so repeated calls reuse the open connection, and
     * synchronized keeps two threads from creating two helpers at once.
     */
    public final synchronized void open() {
        if(this.dbHelper == null) {
            this.dbHelper = new AppDatabaseHelper(this.appContext);
            this.database = this.dbHelper.getWritableDatabase();
            this.periodDao.setDatabase(this.database);
            this.infoDao.setDatabase(this.database);
            this.noteDao.setDatabase(this.database);
            this.markerDao.setDatabase(this.database);
            this.settingDao.setDatabase(this.database);

            this.enableForeignKeys(this.database);
        }
    }

    /**
     * Clearing dbHelper lets a later open build a fresh helper, open a new connection and hand it
     * to the DAOs again.
     */
    public final synchronized void close() {
        if(this.dbHelper != null) {
            this.dbHelper.close();
            this.dbHelper = null;
        }
    }

    private void enableForeignKeys(SQLiteDatabase database) {
        database.execSQL("PRAGMA foreign_keys = ON");
    }
}
