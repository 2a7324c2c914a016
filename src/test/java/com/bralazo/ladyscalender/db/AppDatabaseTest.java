/*
 * Exercises each DAO of the shared AppDatabase, reached through requireInstance, and the upgrade
 * of a version 1 file. Every date is built by offsets from day, 10 March 2024. The last test
 * closes the shared database, writes an old schema by hand and reopens it through initialize, so
 * the migrations run before any DAO reads.
 */
package com.bralazo.ladyscalender.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import com.bralazo.ladyscalender.db.dao.InfoDao;
import com.bralazo.ladyscalender.db.dao.MenstruationDao;
import com.bralazo.ladyscalender.db.dao.NoteDao;
import com.bralazo.ladyscalender.db.dao.SettingDao;
import com.bralazo.ladyscalender.db.model.Alarm;
import com.bralazo.ladyscalender.db.model.CycleType;
import com.bralazo.ladyscalender.db.model.Menstruation;
import com.bralazo.ladyscalender.db.model.Note;
import com.bralazo.ladyscalender.db.model.info.Info;
import com.bralazo.ladyscalender.db.model.info.InfoCategory;
import com.bralazo.ladyscalender.db.model.info.InfoItem;
import com.bralazo.ladyscalender.db.model.info.MeasureUnit;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** The DAOs on the database that PeriodApp opens at start, and the schema upgrade. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    private final LocalDate day = new LocalDate(2024, 3, 10);

    private AppDatabase db() {
        return AppDatabase.Companion.requireInstance();
    }

    @Test
    public void periodsAreSavedFoundAndDeleted() {
        MenstruationDao dao = db().getPeriodDao();
        // older spans 11 to 15 February (2024 has 29 February) and latest spans 10 to 14 March.
        Menstruation older = dao.save(new Menstruation(day.minusDays(28), day.minusDays(24)));
        Menstruation latest = dao.save(new Menstruation(day, day.plusDays(4)));
        // save returns the row with its generated id, which the lookups below use.
        assertNotNull(latest.getId());

        assertEquals(day, dao.findById(latest.getId()).getFromDate());
        // day plus 2 lies inside latest, while day plus 5 is one day past its toDate, so the range
        // ends where it says.
        assertTrue(dao.hasMenstruationOn(day.plusDays(2)));
        assertFalse(dao.hasMenstruationOn(day.plusDays(5)));
        // findOn also matches the toDate itself, so a period's last day is included.
        assertEquals(latest.getId(), dao.findOn(day.plusDays(4)).getId());
        // From 9 March, the latest period before is older and the first after is latest.
        assertEquals(older.getId(), dao.findLatestBefore(day.minusDays(1)).getId());
        assertEquals(latest.getId(), dao.findFirstAfter(day.minusDays(1)).getId());
        assertEquals(latest.getId(), dao.findLatest(1).get(0).getId());
        assertEquals(older.getId(), dao.findOldest(1).get(0).getId());

        // Saving the same object again updates its row: count stays 2 and the extended end is
        // found.
        latest.setToDate(day.plusDays(6));
        dao.save(latest);
        assertEquals(2, dao.count());
        assertTrue(dao.hasMenstruationOn(day.plusDays(6)));

        assertTrue(dao.delete(latest));
        assertEquals(1, dao.count());
        // After the delete, findOn(day) is null, so only latest was removed and older is left.
        assertNull(dao.findOn(day));
    }

    @Test
    public void infosAreSavedQueriedAndDeleted() {
        InfoDao dao = db().getInfoDao();
        dao.save(new Info(InfoCategory.SEX, day, InfoItem.PROTECTED_SEX, 2.0, MeasureUnit.NONE, ""));
        dao.save(new Info(InfoCategory.MOOD, day.plusDays(1), InfoItem.HAPPY, 0.0, MeasureUnit.NONE, ""));
        // UNIQUE(date, subtype) replaces the earlier row
        dao.save(new Info(InfoCategory.SEX, day, InfoItem.PROTECTED_SEX, 3.0, MeasureUnit.NONE, ""));

        Info sex = dao.findInfo(InfoCategory.SEX, InfoItem.PROTECTED_SEX, day);
        // An amount of 3.0 shows that the replacement kept the second save's amount.
        assertEquals(3.0, sex.getAmount(), 0.0);
        // The category filter keeps only the SEX row; the MOOD row on the next day is left out.
        assertEquals(1, dao.queryInfos(Collections.singletonList(InfoCategory.SEX), null, day, day.plusDays(1), false, null).size());
        // With true the dates come newest first, 11 then 10 March; with false, as in the note
        // test, they come oldest first.
        assertEquals(Arrays.asList(day.plusDays(1), day), dao.queryDates(null, day, day.plusDays(2), true, null));
        assertEquals(1, dao.countInfos(Collections.singletonList(InfoItem.HAPPY), day, day.plusDays(2)));
        // Null filters keep every row: two, because the third save replaced one.
        assertEquals(2, dao.queryInfos(null, null, null, null, true, null).size());
        assertEquals(Arrays.asList(day.plusDays(1), day), dao.queryDates(null, null, null, true, null));

        assertTrue(dao.deleteInfo(InfoCategory.SEX, InfoItem.PROTECTED_SEX, day));
        assertNull(dao.findInfo(InfoCategory.SEX, InfoItem.PROTECTED_SEX, day));
        // Deleting by category and date removes the last row, leaving the table empty.
        assertTrue(dao.deleteInfosOfType(InfoCategory.MOOD, day.plusDays(1)));
        assertEquals(0, dao.count());
    }

    @Test
    public void notesAreSavedSearchedAndDeleted() {
        NoteDao dao = db().getNoteDao();
        Note note = dao.save(new Note(day, "Headache after lunch"));
        dao.save(new Note(day.plusDays(3), "Gym"));

        assertEquals("Headache after lunch", dao.findByDate(day).getText());
        // The search text "lunch" matches only the first note, so only day comes back.
        assertEquals(Collections.singletonList(day), dao.queryDates("lunch", day.minusDays(1), day.plusDays(5), true, null));
        // Both notes, on day and day plus 3, fall within day to day plus 4.
        assertEquals(2, dao.findBetween(day, day.plusDays(4)).size());
        assertEquals(Arrays.asList(day, day.plusDays(3)), dao.queryDates(null, null, null, false, null));

        assertTrue(dao.deleteById(note.getId()));
        assertNull(dao.findByDate(day));
        // deleteAll returns true while the Gym note is still there.
        assertTrue(dao.deleteAll());
        assertEquals(0, dao.count());
    }

    @Test
    public void keyValuesAndAlarmsAreStored() {
        SettingDao settings = db().getSettingDao();
        // Counted first because the table may already hold rows written at startup; the test
        // checks only the change.
        int rows = settings.count();
        settings.setValue("pin", "1234");
        settings.setValue("pin", "4321");
        assertEquals("4321", settings.findByKey("pin").getValue());
        // Two setValue calls on one key add a single row, since the second overwrites the first.
        assertEquals(rows + 1, settings.count());
        settings.setValue("pin", null);
        // Setting null deletes the row rather than storing a null value.
        assertNull(settings.findByKey("pin"));

        // A FERTILITY alarm exists without this test saving one, so a new database already holds
        // it.
        Alarm alarm = db().getMarkerDao().findByType(CycleType.FERTILITY);
        assertNotNull(alarm);
        // Flipping whatever value is stored keeps the check independent of the default.
        alarm.setEnabled(!alarm.isEnabled());
        db().getMarkerDao().save(alarm);
        assertEquals(alarm.isEnabled(), db().getMarkerDao().findByType(CycleType.FERTILITY).isEnabled());
    }

    @Test
    public void versionOneDatabaseIsUpgradedThroughBothMigrations() {
        Context context = RuntimeEnvironment.getApplication();
        // The shared instance is closed before its file is deleted and rebuilt underneath it.
        db().close();
        context.deleteDatabase("period.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("period.db"), null);
        // AppDatabaseHelper.onCreate lays down the schema on the raw file; the version is then set
        // to 1 by hand, so that reopening runs both migrations.
        new AppDatabaseHelper(context).onCreate(old);
        old.execSQL("INSERT INTO key_value (key, value) VALUES ('firstRun', 'true'), ('analyticsAccepted', 'false')");
        old.execSQL("INSERT INTO info (date, type, subtype, amount, unit) VALUES ('2024-03-10', 'SEX', 'UNPROTECTED_SEX', 0, 'NONE'),"
                + " ('2024-03-11', 'SEX', 'NO_SEX', 0, 'NONE')");
        old.setVersion(1);
        old.close();

        // Reopening through initialize runs the upgrade from version 1 before the DAOs below read.
        AppDatabase.Companion.initialize(context).open();

        // After the upgrade firstRun is gone, analyticsAccepted reads true even though false was
        // stored, and targetedAdsAccepted exists as true.
        assertNull(db().getSettingDao().findByKey("firstRun"));
        assertEquals("true", db().getSettingDao().findByKey("analyticsAccepted").getValue());
        assertEquals("true", db().getSettingDao().findByKey("targetedAdsAccepted").getValue());
        // The UNPROTECTED_SEX row stored with amount 0 reads 1.0 after the upgrade, while the
        // NO_SEX row stays 0.0.
        assertEquals(1.0, db().getInfoDao().findInfo(InfoCategory.SEX, InfoItem.UNPROTECTED_SEX, day).getAmount(), 0.0);
        assertEquals(0.0, db().getInfoDao().findInfo(InfoCategory.SEX, InfoItem.NO_SEX, day.plusDays(1)).getAmount(), 0.0);
    }
}
