/*
 * Writes the period backup to a file in app-private storage and offers it to email apps.
 * performBackupToEmail exports the data first, then picks a sending path by SDK level. Below
 * Lollipop it sends one ACTION_SEND through a system chooser. From Lollipop on, it finds the apps
 * that handle mailto links and builds one explicit, labeled intent per app carrying the file. It
 * then shows a chooser limited to those apps and records success or failure in analytics.
 */
package com.bralazo.ladyscalender.ui.settings.backup

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.LabeledIntent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import com.bralazo.ladyscalender.R
import com.bralazo.ladyscalender.services.analytics.AnalyticsTracker
import com.bralazo.ladyscalender.services.analytics.UserAction
import com.bralazo.ladyscalender.ui.settings.backup.helpers.PeriodBackupManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream

class TransferDataSendView(val context: Context) {

    private val analytics: AnalyticsTracker = AnalyticsTracker.instance

    @SuppressLint("ObsoleteSdkInt")
    fun performBackupToEmail() = GlobalScope.launch(Dispatchers.Main) {
        // The file name is fixed, so each export overwrites the previous backup file.
        val file = createBackupFile()

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            sendEmailIntent(context, file)
        } else {
            sendToEmailClients(file)
        }
    }

    private fun sendEmailIntent(context: Context, file: File) {

        // The file sits in private storage, so a FileProvider content Uri under the shared
        // authority is what lets the receiving app read it.
        val fileUri = FileProvider.getUriForFile(
            context,
            TransferDataDialog.getFILE_PROVIDER_AUTHORITY(),
            file
        )

        val sendIntent = Intent(Intent.ACTION_SEND)
        sendIntent.type = TransferDataDialog.getMIME_TYPE()
        sendIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(" "))
        sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.context.getString(R.string.transfer_data_send_email_subject))

        context.startActivity(
            Intent.createChooser(
                sendIntent,
                context.getString(R.string.export_send_email)
            )
        )
    }

    private fun sendToEmailClients(file: File) {
        // Querying a mailto intent finds email clients rather than every app that accepts the
        // attachment's MIME type.
        val emailApps = queryEmailApps()
        val intentList = emailApps.map { buildEmailIntent(file, it) }.toMutableList()

        // With no email client installed, the user sees a toast and analytics records a failure
        // with the reason no_email_clients.
        if (intentList.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.settings_no_email_error), Toast.LENGTH_SHORT).show()
            analytics.trackEvent("transfer_data_send", UserAction.FAILURE, "no_email_clients")
        } else {
            // A chooser needs one target intent, so the last intent becomes the target and the
            // rest go in as initial intents. For example, three apps give one target plus two
            // initial intents, and each app is listed once.
            val chooser = Intent.createChooser(intentList.removeAt(intentList.lastIndex), context.getString(R.string.export_send_email))

            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())

            context.startActivity(chooser)
            analytics.trackEvent("transfer_data_send", UserAction.SUCCESS, shareMethod)
        }
    }

    private fun queryEmailApps(): List<ResolveInfo> {
        val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", " ", null)
        )
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "-")

        return context.packageManager.queryIntentActivities(emailIntent, 0)
    }

    private fun buildEmailIntent(file: File, app: ResolveInfo): LabeledIntent {

        val fileUris = arrayListOf(
                FileProvider.getUriForFile(
                        context,
                        TransferDataDialog.getFILE_PROVIDER_AUTHORITY(),
                        file
                )
        )

        // Sends a list holding the single backup Uri as the stream extra.
        val intent = Intent(Intent.ACTION_SEND_MULTIPLE)

        // Setting the component makes the intent explicit, so it opens exactly the queried email
        // app.
        intent.component = ComponentName(
                app.activityInfo.packageName,
                app.activityInfo.name
        )
        intent.type = TransferDataDialog.getMIME_TYPE()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(" "))
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.transfer_data_send_email_subject))
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.transfer_data_send_email_text))
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris)

        // Wrapping the intent in a LabeledIntent lets the chooser show each app's own label and
        // icon.
        return LabeledIntent(
                intent,
                app.activityInfo.packageName,
                app.loadLabel(context.packageManager),
                app.icon
        )

    }

    private fun createBackupFile(): File {
        val fileName = buildBackupFileName()
        // Exports go to an export folder under filesDir; mkdirs does nothing if the folder already
        // exists.
        val exportDirectory = File(context.filesDir, "export")
        exportDirectory.mkdirs()
        val backupFile = File(exportDirectory, fileName)
        PeriodBackupManager(context).exportBackup(FileOutputStream(backupFile))

        return backupFile
    }

    /**
     * Produces "period_data" followed by the backup extension, the same extension the receive side
     * checks for.
     */
    private fun buildBackupFileName() = "period_data${TransferDataDialog.getBACKUP_EXTENSION()}"

    companion object {
        /**
         * Sent as the analytics detail on a successful send.
         */
        private var shareMethod = "email"
    }
}
