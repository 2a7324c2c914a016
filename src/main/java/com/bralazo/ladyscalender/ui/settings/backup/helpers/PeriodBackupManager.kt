/*
 * Saves the user's cycle settings and all period, info and note records as one JSON document
 * inside a zip entry, and restores them from such a zip. Export copies the preferences and every
 * DAO row into a PeriodTree, blanks the row ids, and serializes it with Joda date serializers.
 * Import scans the zip for the named entry and parses it with matching deserializers. It checks
 * the version, then overwrites the preferences and replaces each table's rows. Every import
 * outcome shows a toast and sends an analytics event. On success the hosting activity restarts, so
 * that path needs the context to be a FragmentActivity.
 */
package com.bralazo.ladyscalender.ui.settings.backup.helpers

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.JsonFactory
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.db.AppDatabase
import com.bralazo.ladyscalender.db.model.BaseModel
import com.bralazo.ladyscalender.services.AppSettings
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.utils.extensions.restartActivity
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import java.io.InputStream
import java.io.OutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream

class PeriodBackupManager(private val context: Context) {

    private val preferences = AppSettings.getInstance()

    private val menstruationDao = AppDatabase.getInstance().periodDao
    private val infoDao = AppDatabase.getInstance().infoDao
    private val noteDao = AppDatabase.getInstance().noteDao

    private val analyticsTracker = AnalyticsTracker.instance

    fun exportBackup(outputStream: OutputStream) {
        val zipOutStream = ZipOutputStream(outputStream)

        // Closing the zip stream through use finishes the archive and also closes the caller's
        // outputStream, even when writing throws.
        zipOutStream.use { writeBackupEntry(it) }
    }

    fun importBackup(inputStream: InputStream) {
        analyticsTracker.trackEvent("transfer_data_receive", UserAction.START)

        // A zip with no entry of the expected name gives null data, which is reported as a
        // corrupted file rather than thrown.
        val data = readBackupModel(inputStream)
        if (data.dbData == null) {
            Toast.makeText(context, context.getString(R.string.transfer_data_corrupted_file), Toast.LENGTH_LONG).show()
            analyticsTracker.trackEvent("transfer_data_receive", UserAction.FAILURE, "corrupted_file")
        } else {
            // Malformed JSON throws out of here instead of taking the corrupted-file branch above.
            val periodTree = parsePeriodTree(data.dbData)

            // Backups written with a newer format version are rejected
            if (periodTree.version > 1) {
                Toast.makeText(context, context.getString(R.string.transfer_data_update_app), Toast.LENGTH_LONG).show()
                analyticsTracker.trackEvent("transfer_data_receive", UserAction.FAILURE, "update_app")
            } else {
                // Settings and tables are changed only after the version check passes, and before
                // the restart, so the restarted screen reads the restored data.
                restorePeriodTree(periodTree)
                analyticsTracker.trackEvent("transfer_data_receive", UserAction.COMPLETE)
                Toast.makeText(context, context.getString(R.string.app_done), Toast.LENGTH_LONG).show()
                (context as FragmentActivity).restartActivity()
            }
        }
    }

    private fun readBackupModel(inputStream: InputStream): BackupModel {
        var dbData: ByteArray? = null

        val zipInputStream = ZipInputStream(inputStream)
        // Closes the caller's stream, also when reading an entry throws; the wrapper is not closed.
        inputStream.use {
            var zipEntry = zipInputStream.nextEntry
            // Every entry is walked; if several share the backup name, the last one's bytes win,
            // and all others are skipped.
            while (zipEntry != null) {
                if (zipEntry.name == BACKUP_FILE_NAME) {
                    dbData = zipInputStream.readBytes()
                }
                zipEntry = zipInputStream.nextEntry
            }
        }

        return BackupModel(dbData)
    }

    private fun writeBackupEntry(zipOutStream: ZipOutputStream) {
        val periodTree = PeriodTree()

        periodTree.cycleLength = preferences.cycleLength
        periodTree.menstruationLength = preferences.menstruationLength
        periodTree.automaticCalculation = preferences.isAutomaticCalculation
        periodTree.automaticCalculationLength = preferences.automaticCalculationLength
        periodTree.automaticIgnoreIrregular = preferences.isAutomaticIgnoreIrregular
        periodTree.menstruations = clearIds(menstruationDao.findAll())
        periodTree.infos = clearIds(infoDao.findAll())
        periodTree.notes = clearIds(noteDao.findAll())

        val factory = JsonFactory()
        // With auto-close off, writeValue leaves the zip stream open so closeEntry and the later
        // close in exportBackup can still run.
        factory.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false)

        val objectMapper = ObjectMapper(factory)

        val module = SimpleModule()
        module.addSerializer(LocalDate::class.java, JodaJsonFormats.LocalDateSerializer())
        module.addSerializer(LocalDateTime::class.java, JodaJsonFormats.LocalDateTimeSerializer())
        objectMapper.registerModule(module)
        // NON_NULL drops null fields, such as the cleared ids, from the JSON entirely.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL)

        zipOutStream.putNextEntry(ZipEntry(BACKUP_FILE_NAME))
        objectMapper.writeValue(zipOutStream, periodTree)
        zipOutStream.closeEntry()
    }

    // Exported entries carry no ids
    private fun <T : BaseModel> clearIds(list: List<T>): List<T> {
        // The entities are changed in place, and the same list is returned.
        list.forEach { it.id = null }
        return list
    }

    private fun restorePeriodTree(periodTree: PeriodTree) {
        preferences.cycleLength = periodTree.cycleLength
        preferences.menstruationLength = periodTree.menstruationLength
        preferences.isAutomaticCalculation = periodTree.automaticCalculation
        preferences.automaticCalculationLength = periodTree.automaticCalculationLength
        preferences.isAutomaticIgnoreIrregular = periodTree.automaticIgnoreIrregular

        // Each table is emptied before its saved rows go back in, so import replaces data rather
        // than merging; rows from this export carry no id.
        menstruationDao.deleteAll()
        for (menstruation in periodTree.menstruations) {
            menstruationDao.save(menstruation)
        }

        infoDao.deleteAll()
        for (info in periodTree.infos) {
            infoDao.save(info)
        }

        noteDao.deleteAll()
        for (note in periodTree.notes) {
            noteDao.save(note)
        }
    }

    private fun parsePeriodTree(dbData: ByteArray): PeriodTree {
        val factory = JsonFactory()
        // This flag is a generator feature and only affects writing, so it plays no part in this
        // read.
        factory.configure(JsonGenerator.Feature.AUTO_CLOSE_TARGET, false)

        val objectMapper = ObjectMapper(factory)

        val module = SimpleModule()
        module.addDeserializer(LocalDate::class.java, JodaJsonFormats.LocalDateDeserializer())
        module.addDeserializer(LocalDateTime::class.java, JodaJsonFormats.LocalDateTimeDeserializer())
        objectMapper.registerModule(module)

        // The anonymous TypeReference hands Jackson the full target type for binding.
        return objectMapper.readValue(dbData, object : TypeReference<PeriodTree>() {

        })
    }

    companion object {
        /**
         * The same name is written on export and searched for on import.
         */
        private val BACKUP_FILE_NAME = "period.json"
    }

    /**
     * A null dbData means no entry with the backup name was found.
     */
    private data class BackupModel(val dbData: ByteArray?)
}
