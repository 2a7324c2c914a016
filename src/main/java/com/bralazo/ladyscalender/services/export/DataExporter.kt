/*
 * Exports the user's notes, periods and info as three CSV files and hands them to an email app as
 * attachments. showExportDialog asks for confirmation and, on the positive button, creates a
 * DataExporter whose ExportTask shows a progress dialog, writes the files on a background thread
 * and then dismisses the dialog. On API 21 and above the exporter builds one targeted intent per
 * app that handles mailto links; on older versions it uses a plain share chooser. Each step
 * reports open, start, cancel or failure events under the "csv_export" category.
 */
package com.bralazo.ladyscalender.services.export

import android.app.ProgressDialog
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.services.export.csv.CsvExporter
import com.bralazo.ladyscalender.services.export.csv.InfoCsvDataProvider
import com.bralazo.ladyscalender.services.export.csv.MenstruationCsvDataProvider
import com.bralazo.ladyscalender.services.export.csv.NoteCsvDataProvider
import java.io.File
import java.io.IOException

class DataExporter(private val context: Context) {
    /**
     * Taken from the shared tracker at construction, so AnalyticsTracker.getInstance must have run
     * before any exporter is created.
     */
    private val analytics: AnalyticsTracker = AnalyticsTracker.instance
    private val progressDialog = ProgressDialog(context)

    fun export() {
        ExportTask().execute()
    }

    /**
     * Uses a mailto SENDTO intent only to find which apps handle email; the actual send intents
     * are built separately for each match.
     */
    private fun queryEmailApps(): List<ResolveInfo> {
        val emailIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", " ", null))
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "-")
        return context.packageManager.queryIntentActivities(emailIntent, 0)
    }

    /**
     * Runs inside doInBackground, so any failure reporting that touches the UI has to be posted
     * back to the main thread.
     */
    private fun exportAndSend() {
        try {
            val notesFile =
                CsvExporter.factory.create(NoteCsvDataProvider(context)).export(context, context.getString(R.string.calendar_legend_notes))
            val periodsFile =
                CsvExporter.factory.create(MenstruationCsvDataProvider(context)).export(context, context.getString(R.string.app_period))
            val infoFile =
                CsvExporter.factory.create(InfoCsvDataProvider(context)).export(context, context.getString(R.string.info))
            // Attachments go in this order: periods, info, notes.
            sendFiles(periodsFile, infoFile, notesFile)
        } catch (e: IOException) {
            // A Toast needs a Looper thread, so it is posted to the main looper instead of being
            // shown from the worker thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(context, R.string.export_error, Toast.LENGTH_SHORT).show()
            }
            if (e.message != null) {
                // Logged as "csv_export_failure" with the label "-", because trackEvent sanitizes
                // the category and action and fills in the empty label.
                analytics.trackEvent(exportBaseName, UserAction.FAILURE)
            }
        }
    }

    private fun sendFiles(vararg files: File) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sendWithChooser(*files)
        } else {
            val emailIntents = ArrayList<LabeledIntent>()
            for (info in queryEmailApps()) {
                emailIntents.add(buildEmailIntent(info, *files))
            }
            if (emailIntents.size != 0) {
                // the last intent opens the chooser, the others are offered as extra choices
                val chooser = Intent
                    .createChooser(emailIntents.removeAt(emailIntents.size - 1), context.getString(R.string.export_send_email))
                // With email apps A and B, B's intent becomes the chooser target and A is offered
                // through EXTRA_INITIAL_INTENTS, so both appear in the list.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, emailIntents.toTypedArray())
                context.startActivity(chooser)
            } else {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(context, R.string.settings_no_email, Toast.LENGTH_SHORT).show()
                }
                // Logged as "csv_export_failure" with the label "no_email".
                analytics.trackEvent(exportBaseName, UserAction.FAILURE, "no_email")
            }
        }
    }

    /**
     * Each intent is pinned to one app's activity through its component, and the LabeledIntent
     * carries that app's label and icon so the chooser can show it.
     */
    private fun buildEmailIntent(info: ResolveInfo, vararg files: File): LabeledIntent {
        val uriList = ArrayList<Uri>()
        for (file in files) {
            uriList.add(toUri(file))
        }
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        intent.setComponent(ComponentName(info.activityInfo.packageName, info.activityInfo.name))
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(""))
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.export_data_text))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.export_data_title))
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
        return LabeledIntent(
            intent, info.activityInfo.packageName, info.loadLabel(context.packageManager),
            info.icon
        )
    }

    /**
     * Used below API 21: a single untargeted share intent with an email directory MIME type, left
     * to the system chooser.
     */
    private fun sendWithChooser(vararg files: File) {
        val uriList = ArrayList<Uri>()
        for (file in files) {
            uriList.add(toUri(file))
        }
        val shareIntent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.setType("vnd.android.cursor.dir/email")
        shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(" "))
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uriList)
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.export_data_title))
        shareIntent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.export_data_text))
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.export_send_email)))
    }

    private fun toUri(file: File): Uri {
        // FileProvider gives the receiving app a content URI; the authority string has to match
        // the provider declared for the app.
        return FileProvider.getUriForFile(context, "com.bralazo.ladyscalender.fileprovider", file)
    }

    /**
     * onPreExecute and onPostExecute run on the main thread around the background export, so the
     * non-cancelable progress dialog stays up until exportAndSend returns.
     */
    private inner class ExportTask : AsyncTask<Void?, Void?, Void?>() {
        override fun onPreExecute() {
            progressDialog.setMessage(context.getString(R.string.export_progress))
            progressDialog.setCancelable(false)
            progressDialog.show()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            exportAndSend()
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    companion object Factory {
        /**
         * Category for every export event; after sanitizing, the dialog's buttons produce
         * "csv_export_open", "csv_export_start" and "csv_export_cancel".
         */
        private var exportBaseName: String = "csv_export"

        fun showExportDialog(context: Context) {
            val analytics = AnalyticsTracker.instance
            analytics.trackEvent(exportBaseName, UserAction.OPEN)
            AlertDialog.Builder(context)
                .setMessage(R.string.export_data)
                .setPositiveButton(R.string.export) { _: DialogInterface?, _: Int ->
                    analytics.trackEvent(exportBaseName, UserAction.START)
                    // A fresh exporter is created for each confirmed export, so it gets its own
                    // progress dialog and task.
                    exportData(context)
                }
                .setNegativeButton(R.string.app_cancel) { _: DialogInterface?, _: Int ->
                    analytics.trackEvent(exportBaseName, UserAction.CANCEL)
                }
                .create().show()
        }

        private fun exportData(context: Context) {
            DataExporter(context).export()
        }
    }
}
